/*
 * Pages through Gallery145019's listed photo files from its gallery_1 asset folder, naming
 * Gallery145019 as parent.
 */
package midavia.whatsapp;

public class Gallery145019_Content extends PhotoPager {

    public Gallery145019_Content() {
        super("Gallery145019/gallery_1", R.array.Gallery145019_photo_files, R.string.Gallery145019_activity_title,
                Gallery145019.class);
    }
}
