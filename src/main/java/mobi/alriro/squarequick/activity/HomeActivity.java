package mobi.alriro.squarequick.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import mobi.alriro.lib.activity.FragmentActivityTemplate;
import mobi.alriro.squarequick.adapter.MyAdapter;
import mobi.alriro.squarequick.helper.OnStartDragListener;
import mobi.alriro.squarequick.helper.SimpleItemTouchHelperCallback;
import mobi.alriro.squarequick.resource.manager.HomeResManager;

import nocrop.photoeditor.squarequick.R;

/** The home screen: the tiles of HomeResManager, which a long press drags to a new place. */
public class HomeActivity extends FragmentActivityTemplate implements OnStartDragListener {

    private ItemTouchHelper touchHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        RecyclerView rec = (RecyclerView) findViewById(R.id.home_rec);
        rec.setLayoutManager(new GridLayoutManager(this, 2));
        MyAdapter adapter = new MyAdapter(HomeResManager.getInstances(this).getResList(), null, this, null);
        rec.setAdapter(adapter);
        touchHelper = new ItemTouchHelper(new SimpleItemTouchHelperCallback(adapter));
        touchHelper.attachToRecyclerView(rec);
        findViewById(R.id.home_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, SetingActivity.class));
            }
        });
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        touchHelper.startDrag(viewHolder);
    }
}
