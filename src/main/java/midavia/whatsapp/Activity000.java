/*
 * Shows the home screen as a bare ListView of the three gallery titles read from string resources.
 * A tap on a row starts the gallery screen at the same index through ActivityLauncher.
 */
package midavia.whatsapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/** The app's home: lists the galleries by their titles and opens the chosen one. */
public class Activity000 extends AppCompatActivity {

    /**
     * Keep this in the same order as the titles in the adapter below. The tapped row's position
     * indexes this array directly, so a gallery added in only one of the two places opens the
     * wrong screen or overruns the array.
     */
    private static final Class<?>[] GALLERIES = {Gallery144992.class, Gallery145019.class, Gallery145050.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new String[]{
                getString(R.string.Gallery144992_activity_title),
                getString(R.string.Gallery145019_activity_title),
                getString(R.string.Gallery145050_activity_title)}));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ActivityLauncher.start(Activity000.this, new Intent(Activity000.this, GALLERIES[position]));
            }
        });
        setContentView(list);
    }
}
