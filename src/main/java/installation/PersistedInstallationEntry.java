/*
 * Stores one installation record as an immutable value: an id, a registration status, two tokens,
 * an expiry and a creation time in seconds, and an error text. equals, hashCode and toString each
 * cover all seven fields in the same order. Every String field may be null and is compared
 * null-safely. registrationStatus, however, is dereferenced directly, so it must not be null.
 */
package installation;

import androidx.appcompat.widget.g3_2;

import text.StringBuilders;

public final class PersistedInstallationEntry {
    public static final int DEFAULT_FLAGS;
    public final String authToken;
    public final String firebaseInstallationId;
    public final String fisError;
    public final long tokenCreationEpochInSecs;
    public final long expiresInSecs;
    public final RegistrationStatus registrationStatus;
    public final String refreshToken;

    static {
        DEFAULT_FLAGS = 0;
        // Builds a default entry when the class loads; the result is not kept.
        g3_2 builder = new g3_2(14);
        builder.f = 0L;
        builder.n(RegistrationStatus.ATTEMPT_MIGRATION);
        builder.e_3 = 0L;
        builder.j();
    }
    /**
     * Stores the arguments without any checks. A null registrationStatus is accepted here but
     * makes equals and hashCode throw later.
     */
    public PersistedInstallationEntry(String firebaseInstallationId, RegistrationStatus registrationStatus, String authToken, String refreshToken, long expiresInSecs, long tokenCreationEpochInSecs, String fisError) {
        super();
        this.firebaseInstallationId = firebaseInstallationId;
        this.registrationStatus = registrationStatus;
        this.authToken = authToken;
        this.refreshToken = refreshToken;
        this.expiresInSecs = expiresInSecs;
        this.tokenCreationEpochInSecs = tokenCreationEpochInSecs;
        this.fisError = fisError;
    }

    @Override
    public final boolean equals(Object object) {
        // result is never changed. It is returned only when every field comparison below passes,
        // and any mismatch falls through to false.
        boolean result = true;
        if(object == this) {
            return true;
        }
        if(object instanceof PersistedInstallationEntry) {
            PersistedInstallationEntry other = (PersistedInstallationEntry) object;
            String installationId = this.firebaseInstallationId;
            // Two null ids count as equal, and a null id never equals a non-null one. The same
            // rule applies to each String field.
            if(installationId == null ? other.firebaseInstallationId == null : installationId.equals(other.firebaseInstallationId)) {
                RegistrationStatus otherStatus = other.registrationStatus;
                if(this.registrationStatus.equals(otherStatus)) {
                    String otherAuthToken = other.authToken;
                    String ownAuthToken = this.authToken;
                    if(ownAuthToken == null ? otherAuthToken == null : ownAuthToken.equals(otherAuthToken)) {
                        String otherRefreshToken = other.refreshToken;
                        String ownRefreshToken = this.refreshToken;
                        // The two long fields are compared by value only after the refresh token
                        // matches, so the chain stops at the first difference.
                        if((ownRefreshToken == null ? otherRefreshToken == null : ownRefreshToken.equals(otherRefreshToken)) && this.expiresInSecs == other.expiresInSecs && this.tokenCreationEpochInSecs == other.tokenCreationEpochInSecs) {
                            String otherFisError = other.fisError;
                            String ownFisError = this.fisError;
                            if(ownFisError == null ? otherFisError == null : ownFisError.equals(otherFisError)) {
                                return result;
                            }
                        }
                    }
                }
            }
            return false;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        String installationId = this.firebaseInstallationId;
        // Each step XORs in one field and multiplies by 1000003, and a null String contributes 0.
        // Because the fields go in the same order as equals, equal entries always produce equal
        // hashes.
        int hash = (((installationId == null ? 0 : installationId.hashCode()) ^ 1000003) * 1000003 ^ this.registrationStatus.hashCode()) * 1000003;
        String token = this.authToken;
        int hashWithAuth = (hash ^ (token == null ? 0 : token.hashCode())) * 1000003;
        String refresh = this.refreshToken;
        int hashWithRefresh = (hashWithAuth ^ (refresh == null ? 0 : refresh.hashCode())) * 1000003;
        // Each long is folded to an int as (int)(v ^ v >>> 32). An expiry of 3600 has zero upper
        // bits and stays 3600, while 1L << 32 folds to 1.
        long expires = this.expiresInSecs;
        long created = this.tokenCreationEpochInSecs;
        String error = this.fisError;
        // fisError is XORed in last, with no multiply after it, which closes the chain.
        return (error != null ? error.hashCode() : 0) ^ ((hashWithRefresh ^ (int)(expires ^ expires >>> 32)) * 1000003 ^ (int)(created ^ created >>> 32)) * 1000003;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("PersistedInstallationEntry{firebaseInstallationId=");
        builder.append(this.firebaseInstallationId);
        builder.append(", registrationStatus=");
        builder.append(this.registrationStatus);
        builder.append(", authToken=");
        builder.append(this.authToken);
        builder.append(", refreshToken=");
        builder.append(this.refreshToken);
        builder.append(", expiresInSecs=");
        builder.append(this.expiresInSecs);
        builder.append(", tokenCreationEpochInSecs=");
        builder.append(this.tokenCreationEpochInSecs);
        builder.append(", fisError=");
        // StringBuilders.appendAndBuild receives the error text and the closing brace that finish
        // the string.
        return StringBuilders.appendAndBuild(builder, this.fisError, "}");
    }
}
