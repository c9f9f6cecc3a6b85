/*
 * Lets one abstract object serve several roles through two untyped fields, mac and decryption,
 * whose contents depend on which constructor ran: a context and class for a MediaUriLoader, two mj
 * instances for authenticated decryption, an RpcChannel with CallSettings, or a ReceiverHost with
 * a broadcast receiver. decrypt checks the trailing 16-byte tag with a key drawn from mac before
 * it decrypts with decryption in 64-byte blocks. register and unregister manage the receiver
 * through the host's context. Each method casts the fields, so callers may only use the methods
 * that match their constructor.
 */
package app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;

import checks.Checks;

import com.google.android.gms.internal.ads.mj;
import com.google.android.gms.internal.ads.zzgmc;
import com.google.android.gms.internal.ads.zzgml;
import com.google.android.gms.internal.ads.zzgwl;

import crypto.AuthenticatedCipher;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.util.ArrayList;

import javax.crypto.AEADBadTagException;

import loader.Loader;
import loader.LoaderFactory;
import loader.MultiLoaderFactory;
import media.MediaUriLoader;
import rpc.CallSettings;
import rpc.RpcChannel;
import text.Messages;

public abstract class ReceiverAeadCipher implements LoaderFactory, AuthenticatedCipher {

    // Shared slots; what they hold depends on the constructor that was used.
    public final Object mac;
    public Object decryption;

    public ReceiverAeadCipher(Context context, Class cls) {
        this.decryption = context;
        this.mac = cls;
    }

    @Override
    public final Loader createLoader(MultiLoaderFactory multiModelLoaderFactory) {
        // Needs the (Context, Class) constructor; the file and Uri loaders are both built for the
        // same class.
        return new MediaUriLoader((Context) decryption, multiModelLoaderFactory.build(File.class, (Class) mac), multiModelLoaderFactory.build(Uri.class, (Class) mac), (Class) mac);
    }

    /**
     * decrypt relies on both fields being mj: decryption comes from argument 1 and mac from
     * argument 0.
     */
    public ReceiverAeadCipher(byte[] key) throws GeneralSecurityException {
        if (!zzgml.a(1)) {
            throw new GeneralSecurityException("Can not use ChaCha20Poly1305 in FIPS-mode.");
        }
        decryption = createCipher(1, key);
        mac = createCipher(0, key);
    }

    /**
     * Only mac is set; decryption stays null.
     */
    public ReceiverAeadCipher() {
        mac = new ArrayList<>();
    }

    /**
     * Only channel is null-checked; callSettings is stored as given.
     */
    public ReceiverAeadCipher(RpcChannel channel, CallSettings callSettings) {
        Checks.notNull(channel, "channel");
        this.decryption = channel;
        this.mac = callSettings;
    }

    /**
     * decryption stays null until register creates a receiver.
     */
    public ReceiverAeadCipher(ReceiverHost host) {
        mac = host;
    }

    public final byte[] decrypt(ByteBuffer ciphertext, byte[] nonce, byte[] associatedData) throws GeneralSecurityException {
        int bigEndianInt32;
        int position;
        // Fewer than 16 bytes leaves no room for the tag.
        if (ciphertext.remaining() < 16) {
            throw new GeneralSecurityException("ciphertext too short");
        }
        // 1. Split off the 16-byte tag
        int firstInt = ciphertext.position();
        byte[] tag = new byte[16];
        // Read the tag from the last 16 bytes, restore the position, then lower the limit so
        // remaining() covers only the body.
        ciphertext.position(ciphertext.limit() - 16);
        ciphertext.get(tag);
        ciphertext.position(firstInt);
        position = ciphertext.limit();
        ciphertext.limit(position - 16);
        // A null associatedData is treated as empty, giving length 0.
        if (associatedData == null) {
            associatedData = new byte[0];
        }
        try {
            ByteBuffer cCTR1;
            int pad16;
            int pad162;
            byte[] polyKey;
            byte[] calculatedTag;

            // Compute Poly key
            cCTR1 = ((mj) mac).c(0, nonce);
            // The first 32 bytes of mac's block 0 for this nonce become the tag key.
            polyKey = new byte[32];
            cCTR1.get(polyKey);

            // 2. Compute MAC
            int associatedDataSizePadded;
            // Round up to a multiple of 16, e.g. 20 becomes 32, while 16 and 0 stay unchanged.
            if (associatedData.length % 16 == 0) {
                associatedDataSizePadded = associatedData.length;
            } else {
                associatedDataSizePadded = associatedData.length + (16 - (associatedData.length % 16));
            }
            // position now holds the body length, which is written again at 130.
            position = ciphertext.remaining();
            bigEndianInt32 = position;
            if (bigEndianInt32 % 16 == 0) {
                pad16 = bigEndianInt32;
            } else {
                pad16 = bigEndianInt32 + (16 - (bigEndianInt32 % 16));
            }
            // Example: associatedData of 20 bytes and a 33-byte body give 32 + 48 = 80, plus 16
            // for the two lengths, so 96.
            pad162 = associatedDataSizePadded + pad16;
            bigEndianInt32 = pad162 + 16;

            ByteBuffer byteBuffer = ByteBuffer.allocate(bigEndianInt32).order(ByteOrder.LITTLE_ENDIAN);

            // associatedData || pad(16, associatedData) || cipherText || pad(16, cipherText)
            byteBuffer.put(associatedData);
            // The allocation is zero-filled, so skipping ahead leaves zero padding.
            byteBuffer.position(associatedDataSizePadded);

            // This moves the ciphertext position to its limit, which is why 140 rewinds it.
            byteBuffer.put(ciphertext);
            byteBuffer.position(pad162);

            byteBuffer.putLong(associatedData.length);
            byteBuffer.putLong(position);

            calculatedTag = zzgmc.a(polyKey, byteBuffer.array());
            // The comparison runs in constant time; any mismatch throws.
            if (!MessageDigest.isEqual(calculatedTag, tag)) {
                throw new GeneralSecurityException("invalid MAC");
            }
        } catch (GeneralSecurityException e) {
            // Any failure in the tag step surfaces as AEADBadTagException carrying its text.
            throw new AEADBadTagException(e.toString());
        }

        ciphertext.position(firstInt);

        mj cipher = (mj) decryption;

        ByteBuffer p;
        int byteBuffer;
        int i3;
        int i4;
        byte[] nonceBytes;

        p = ByteBuffer.allocate(ciphertext.remaining());
        // The nonce length is checked here, after the tag step has already used it.
        if (nonce.length != cipher.a()) {
            i3 = cipher.a();
            throw new GeneralSecurityException(Messages.concat("The nonce length (in bytes) must be ", i3));
        }
        nonceBytes = nonce;
        byteBuffer = ciphertext.remaining();
        i4 = 0;
        // The loop runs remaining/64 + 1 times, using counter cipher.b + i4. With 130 bytes it
        // processes 64, 64 and then 2; with 128 bytes the last pass covers 0.
        while (i4 < byteBuffer / 64 + 1) {
            ByteBuffer cCTR = cipher.c(cipher.b + i4, nonceBytes);
            if (i4 == byteBuffer / 64) {
                zzgwl.a(p, ciphertext, cCTR, byteBuffer % 64);
            } else {
                zzgwl.a(p, ciphertext, cCTR, 64);
            }
            i4++;
        }
        return p.array();
    }

    public final void unregister() {
        if ((BroadcastReceiver) decryption != null) {
            try {
                ((ReceiverHost) mac).context.unregisterReceiver((BroadcastReceiver) decryption);
            } catch (IllegalArgumentException unused) {
                // Ignore unregistered receivers
            }
            // Cleared even when the platform rejected the unregister, so the next register builds
            // a new receiver.
            decryption = null;
        }
    }

    public abstract IntentFilter createFilter();
    public abstract void onReset();

    public abstract mj createCipher(int keySize, byte[] key) throws InvalidKeyException;

    public abstract int getPriority();

    public final void register() {
        // Unregistering first stops repeated calls from registering twice.
        unregister();

        IntentFilter filter = createFilter();
        // With a null or empty filter, nothing is registered again.
        if (filter == null || filter.countActions() == 0) {
            return;
        }

        if ((BroadcastReceiver) decryption == null) {
            // unregister has just cleared the field, so each register call creates a new
            // ChangeReceiver.
            decryption = new ChangeReceiver(this, 0);
        }

        ((ReceiverHost) mac).context.registerReceiver((BroadcastReceiver) decryption, filter);
    }

}
