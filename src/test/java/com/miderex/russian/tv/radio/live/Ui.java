package com.miderex.russian.tv.radio.live;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** Drives the app from its launcher as a person would. */
class Ui {
    static MainActivity open(int buttonId) {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(buttonId).performClick();
        Intent intent = shadowOf(start).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    static String tab(MainActivity activity, int index) {
        return String.valueOf(((TabLayout) activity.findViewById(R.id.tab)).getTabAt(index).getText());
    }

    /** The list of a pager page, laid out so that its rows are bound. */
    static RecyclerView list(MainActivity activity, int page, int listId) {
        return layout((RecyclerView) activity.adapter.getItem(page).getView().findViewById(listId));
    }

    static RecyclerView layout(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list;
    }

    static List<String> texts(RecyclerView list, int textId) {
        layout(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) row(list, i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void tap(RecyclerView list, int position, int viewId) {
        layout(list);
        View row = row(list, position);
        (viewId == 0 ? row : row.findViewById(viewId)).performClick();
        layout(list);
    }

    static int drawable(View imageView) {
        return shadowOf(((ImageView) imageView).getDrawable()).getCreatedFromResId();
    }

    static void search(MainActivity activity, String text) {
        activity.findViewById(R.id.ivSearch).performClick();
        ((TextView) activity.findViewById(R.id.edtSearch)).setText(text);
    }
}
