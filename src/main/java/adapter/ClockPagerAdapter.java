/*
 * Each position gets a view model from a ViewModelProvider scoped to the activity, fetched only
 * the first time that position is bound. That first bind stores the model's bitmap LiveData and
 * its release action in two arrays indexed by position, then runs the model's init. Holders are
 * recycled across positions, so every bind moves the holder's observation from the LiveData it
 * watched before to the one for its new position. One lifecycle observer, added in the
 * constructor, runs every stored release action when the activity is destroyed.
 */
package adapter;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.prilavex.analogclock.ui.MainActivity;
import com.prilavex.analogclock.viewmodels.AnalogClockFiveViewModel;
import com.prilavex.analogclock.viewmodels.AnalogClockFourViewModel;
import com.prilavex.analogclock.viewmodels.AnalogClockOneViewModel;
import com.prilavex.analogclock.viewmodels.AnalogClockSixViewModel;
import com.prilavex.analogclock.viewmodels.AnalogClockThreeViewModel;
import com.prilavex.analogclock.viewmodels.AnalogClockTwoViewModel;
import com.prilavex.analogclock.viewmodels.DigitalClockViewModel;
import com.prilavex.analogclock.viewmodels.MinimalClockViewModel;
import com.prilavex.analogclock.viewmodels.RomanClockViewModel;

/**
 * The main screen's pages, one per clock (One to Six, Digital, Minimal, Roman): each shows the frames
 * of its clock's view model, whose clock starts when the page is first shown and stops when the
 * screen is destroyed.
 */
public final class ClockPagerAdapter extends RecyclerView.Adapter<ClockPagerAdapter.PageHolder> {
    /**
     * Sizes both arrays and the item count. frames(position) indexes the arrays before its switch,
     * so positions must lie in 0 to PAGE_COUNT - 1; the switch's default branch serves position 8.
     */
    public static final int PAGE_COUNT = 9;

    public final MainActivity activity;
    /**
     * Null until a position is first bound. After that the same LiveData is reused for every later
     * bind, so each model's init runs at most once per adapter.
     */
    private final LiveData<Bitmap>[] frames;
    /**
     * Filled alongside frames by start. Null entries belong to clocks never shown and are skipped
     * on destroy.
     */
    private final Runnable[] releases = new Runnable[PAGE_COUNT];

    @SuppressWarnings("unchecked")
    public ClockPagerAdapter(MainActivity activity) {
        this.activity = activity;
        this.frames = new LiveData[PAGE_COUNT];
        // Runs every recorded release when the activity reaches ON_DESTROY; neither array is
        // cleared afterwards.
        activity.getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                for (Runnable release : releases) {
                    if (release != null) {
                        release.run();
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return PAGE_COUNT;
    }

    @Override
    public PageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView image = new ImageView(parent.getContext());
        image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return new PageHolder(image);
    }

    @Override
    public void onBindViewHolder(PageHolder holder, int position) {
        // Null only on a holder's first bind. Removing the old observation stops frames from the
        // previously bound page from reaching this image after the holder is rebound.
        if (holder.frames != null) {
            holder.frames.removeObserver(holder);
        }
        // Blanks the image so the previous clock is not shown until the new source delivers a
        // frame.
        holder.image.setImageBitmap(null);
        holder.frames = frames(position);
        // With the activity as lifecycle owner, the holder receives frames only while the activity
        // is at least started, and LiveData drops the observer itself on destroy.
        holder.frames.observe(activity, holder);
    }

    /** The page's clock frames; its clock starts on the first call. */
    @SuppressWarnings("unchecked")
    private LiveData<Bitmap> frames(int position) {
        if (frames[position] == null) {
            ViewModelProvider provider = new ViewModelProvider(activity);
            switch (position) {
                case 0: { AnalogClockOneViewModel m = provider.get(AnalogClockOneViewModel.class); start(position, m.getBitmap(), m::initClock, m::releaseResources); break; }
                case 1: { AnalogClockTwoViewModel m = provider.get(AnalogClockTwoViewModel.class); start(position, m.getBitmap(), m::initClock, m::releaseResources); break; }
                case 2: { AnalogClockThreeViewModel m = provider.get(AnalogClockThreeViewModel.class); start(position, m.getBitmap(), m::initClock, m::releaseResources); break; }
                case 3: { AnalogClockFourViewModel m = provider.get(AnalogClockFourViewModel.class); start(position, m.getBitmap(), m::initClock, m::releaseResources); break; }
                case 4: { AnalogClockFiveViewModel m = provider.get(AnalogClockFiveViewModel.class); start(position, m.getBitmap(), m::initClock, m::releaseResources); break; }
                case 5: { AnalogClockSixViewModel m = provider.get(AnalogClockSixViewModel.class); start(position, m.getBitmap(), m::initClock, m::releaseResources); break; }
                case 6: { DigitalClockViewModel m = provider.get(DigitalClockViewModel.class); start(position, m.getBitmap(), m::initClock, m::releaseResources); break; }
                case 7: { MinimalClockViewModel m = provider.get(MinimalClockViewModel.class); start(position, m.getBitmap(), m::initClock, m::releaseResources); break; }
                default: { RomanClockViewModel m = provider.get(RomanClockViewModel.class); start(position, m.getBitmap(), m::initClock, m::releaseResources); break; }
            }
        }
        return frames[position];
    }

    private void start(int position, LiveData<? extends Bitmap> bitmap, Runnable init, Runnable release) {
        // A LiveData<? extends Bitmap> cannot be cast straight to LiveData<Bitmap>; going through
        // the wildcard makes it an unchecked cast. Reading values as Bitmap still holds.
        frames[position] = (LiveData<Bitmap>) (LiveData<?>) bitmap;
        // Both entries are stored before init runs. If init throws, the release is still run on
        // destroy, and a later bind does not call init again.
        releases[position] = release;
        init.run();
    }

    /** One page: an image showing its clock's latest frame. */
    public static final class PageHolder extends RecyclerView.ViewHolder implements Observer<Bitmap> {
        public final ImageView image;
        /**
         * The LiveData this holder observes now. It is package-private so onBindViewHolder can
         * swap it.
         */
        LiveData<Bitmap> frames;

        PageHolder(ImageView image) {
            super(image);
            this.image = image;
        }

        @Override
        public void onChanged(Bitmap frame) {
            // A null frame clears the image.
            image.setImageBitmap(frame);
        }
    }
}
