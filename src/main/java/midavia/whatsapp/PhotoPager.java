/*
 * Shows one photo per page, each page being a plain ImageView whose picture comes from the shared
 * ImageLoader. The base onCreate creates the pager through setContentView(). This onCreate then
 * sets the title, reads the file names from the string array and installs an adapter that builds
 * each page's asset path from the folder and the array entry. Up navigation depends on the
 * screen's manifest theme and starts the single parent class given to the constructor.
 */
package midavia.whatsapp;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * A gallery's full photos, one at a time, opening at the photo given as "index_position" and
 * swiping to its neighbours. Each gallery's _Content screen names its folder, array, title and
 * parent.
 */
public abstract class PhotoPager extends AndromoActivity {

    /**
     * Static and shared by every pager screen; the helper keeps no fields, so sharing it carries
     * no state between screens.
     */
    private static AndromoActivity.ThemeHelper themeHelper = new AndromoActivity.ThemeHelper();

    private final String folder;
    private final int photoArrayRes;
    private final int titleRes;
    private final Class<?> parentClass;
    protected ViewPager pager;

    protected PhotoPager(String folder, int photoArrayRes, int titleRes, Class<?> parentClass) {
        this.folder = folder;
        this.photoArrayRes = photoArrayRes;
        this.titleRes = titleRes;
        this.parentClass = parentClass;
    }

    @Override
    protected void setContentView() {
        pager = new ViewPager(this);
        setContentView(pager);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This must run first: the base onCreate calls setContentView(), which creates pager, and
        // the setAdapter call below would fail on a null pager without it.
        super.onCreate(savedInstanceState);
        setToolbarTitle(titleRes);
        final String[] photos = getResources().getStringArray(photoArrayRes);
        final ImageLoader imageLoader = ImageLoader.getInstance(this);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return photos.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is the ImageView itself, as returned by instantiateItem,
                // so identity is the right test.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView photo = new ImageView(PhotoPager.this);
                // For example, folder Gallery144992/gallery_0 and entry x.jpg give
                // Gallery144992/gallery_0/x.jpg, the same key the loader caches under.
                String path = folder + "/" + photos[position];
                // As in the grid, the tag names the asset path that the view waits for.
                photo.setTag(path);
                // Returns the drawable at once only on a cache hit. Otherwise it queues a
                // background decode, and the callback later fills this view if its tag still
                // equals path.
                BitmapDrawable cachedImage = imageLoader.load(path, new ImageLoadCallback(photo, path));
                // On a hit no callback will come, so the drawable is set here and the tag is
                // cleared, as the callback would do.
                if (cachedImage != null) {
                    photo.setImageDrawable(cachedImage);
                    photo.setTag(null);
                }
                container.addView(photo);
                return photo;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Without the extra the pager opens at page 0.
        pager.setCurrentItem(getIntent().getIntExtra("index_position", 0));
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(titleRes);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Pager";
    }

    @Override
    public String[] getParentClassNamesArray() {
        // A one-entry array: AndromoActivity's Up handling starts entry 0 with
        // FLAG_ACTIVITY_CLEAR_TOP.
        return new String[]{parentClass.getName()};
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        // Up is offered only when the manifest theme resolved for this screen is a style named
        // exactly "material". Any other theme, or none (resource id 0), leaves the Up arrow off
        // and makes Up fall through to the default handling.
        return themeHelper.isTheme(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }
}
