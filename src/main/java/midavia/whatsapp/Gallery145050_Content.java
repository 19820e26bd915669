/*
 * Pages through Gallery145050's listed photo files from its gallery_2 asset folder, naming
 * Gallery145050 as parent.
 */
package midavia.whatsapp;

public class Gallery145050_Content extends PhotoPager {

    public Gallery145050_Content() {
        super("Gallery145050/gallery_2", R.array.Gallery145050_photo_files, R.string.Gallery145050_activity_title,
                Gallery145050.class);
    }
}
