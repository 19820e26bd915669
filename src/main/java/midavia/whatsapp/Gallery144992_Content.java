/*
 * Pages through Gallery144992's listed photo files from its gallery_0 asset folder, naming
 * Gallery144992 as parent.
 */
package midavia.whatsapp;

public class Gallery144992_Content extends PhotoPager {

    public Gallery144992_Content() {
        super("Gallery144992/gallery_0", R.array.Gallery144992_photo_files, R.string.Gallery144992_activity_title,
                Gallery144992.class);
    }
}
