package cz.valrira.valrira.activities;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Activity with a list, in the manner of ListActivity: the subclass layout holds a
 * ListView with the id android.R.id.list, the rows come through setListAdapter and a tap on a row
 * arrives in onListItemClick.
 */
public abstract class FragmentListActivity extends AppCompatActivity
{
    private ListView mList;

    /**
     * Layout of one list row. Subclasses whose adapter inflates its own rows return a framework
     * layout.
     */
    protected abstract int getListRowLayout();

    /**
     * Runs after every setContentView, so the list is found once the subclass has set its layout.
     */
    @Override
    public void onContentChanged()
    {
        super.onContentChanged();
        mList = (ListView) findViewById(android.R.id.list);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                onListItemClick((ListView) parent, view, position, id);
            }
        });
    }

    /**
     * Called when a row is tapped. The position counts rows of the adapter as shown.
     */
    protected void onListItemClick(ListView l, View v, int position, long id)
    {
    }

    public void setListAdapter(ListAdapter adapter)
    {
        mList.setAdapter(adapter);
    }
}
