/*
 * Feeds two bet records parsed from JSON into MyGuessRecordAdapter and inflates their rows against
 * a plain ListView parent, checking the labels chosen by relate_type and result_status, the nested
 * options list each row holds, and each option's score, currency, rate and time. It then registers
 * a page under key 2 in the guess helper and taps an option row, checking the extras of the
 * activity started for a result.
 */
package com.evvenix.module.guess.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evvenix.base.AppEngine;
import com.evvenix.module.guess.R;
import com.evvenix.module.guess.bean.MyBetRecordBean;
import com.evvenix.module.guess.util.DateUtil;
import com.evvenix.report.ui.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/** The rows of the user's bet records: a topic record and an event record, with their options. */
@RunWith(RobolectricTestRunner.class)
public class MyGuessRecordAdapterTest {

    /**
     * The topic record (relate_type 1) is still open (status 2) with one option winning 0; the
     * event record (relate_type 2) is settled (status 1) at -50 with two options whose ids are 81
     * and 82, so the second option pairs with "82".
     */
    private static final String RECORDS = "["
            + "{\"relate_type\":\"1\",\"title\":\"新英雄本周上线吗\",\"result_status\":\"2\",\"currency_type\":\"b\","
            + "\"bet_record_id\":[\"71\"],\"bet_option\":[{\"name\":\"会\",\"rate\":\"1.8\",\"bet_score\":\"100\",\"win_score\":\"0\",\"create_time\":\"1700000000\"}]},"
            + "{\"relate_type\":\"2\",\"title\":\"春季赛决赛\",\"result_status\":\"1\",\"result_score\":\"-50\",\"currency_type\":\"a\","
            + "\"bet_record_id\":[\"81\",\"82\"],\"bet_option\":[{\"name\":\"红队胜\",\"rate\":\"2.1\",\"bet_score\":\"30\",\"win_score\":\"33\",\"create_time\":\"1700003600\"},"
            + "{\"name\":\"蓝队胜\",\"rate\":\"1.6\",\"bet_score\":\"50\",\"win_score\":\"-50\",\"create_time\":\"1700007200\"}]}]";

    @Test
    public void recordsShowTheirTypeStatusAndOptionsAndAnEventOptionGoesToThePageRouter() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The adapter needs records set before any getView call.
        MyGuessRecordAdapter adapter = new MyGuessRecordAdapter(activity);
        adapter.setBetRecords(JSON.parseArray(RECORDS, MyBetRecordBean.class));
        ListView list = new ListView(activity);

        // A null convertView forces a fresh inflate of the row.
        View topic = adapter.getView(0, null, list);
        assertEquals("话题", text(topic, R.id.record_type));
        assertEquals("新英雄本周上线吗", text(topic, R.id.record_title));
        // For status 2 the result_status view is hidden and result_status_1 carries the open-bet
        // label instead.
        assertEquals(View.GONE, topic.findViewById(R.id.result_status).getVisibility());
        assertEquals("投注中", text(topic, R.id.result_status_1));
        View option = options(topic).getView(0, null, list);
        assertEquals("会", text(option, R.id.bet_team));
        // Currency "b" maps to one label and "a" to another, as the event option shows below.
        assertEquals("金币", text(option, R.id.bet_coin_name));
        // A win score of "0" hides bet_win entirely rather than showing a zero.
        assertEquals(View.GONE, option.findViewById(R.id.bet_win).getVisibility());

        View event = adapter.getView(1, null, list);
        assertEquals("赛事", text(event, R.id.record_type));
        assertEquals("赔", text(event, R.id.result_status_title));
        // The record's result_score is shown as given, sign included.
        assertEquals("-50", text(event, R.id.result_status_content));
        assertEquals(2, options(event).getCount());
        // inside the record list's row, both options are laid out
        event.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        event.layout(0, 0, 480, event.getMeasuredHeight());
        assertEquals(2, event.<ListView>findViewById(R.id.option_listview).getChildCount());
        View won = options(event).getView(0, null, list);
        // A positive win gets a "+" prefix, "33" becoming "+33"; the negative "-50" is shown
        // unchanged.
        assertEquals("+33", text(won, R.id.bet_win));
        assertEquals("钻石", text(won, R.id.bet_coin_name));
        assertEquals("2.1", text(won, R.id.bet_rate));
        // The expected time comes from DateUtil itself, so the check does not depend on the test
        // machine's time zone.
        assertEquals(DateUtil.formatTime("1700003600", DateUtil.TIME_PATTERN), text(won, R.id.bet_time));
        View lost = options(event).getView(1, null, list);
        assertEquals("-50", text(lost, R.id.bet_win));

        // Page 2 is a guess page of the larger program; with a page under that key, the router
        // opens it with the record and the tapped option's record id.
        HashMap<Integer, Class> pages = new HashMap<>();
        pages.put(2, WebViewActivity.class);
        // The second map is left empty; only the page map matters for this tap.
        AppEngine.getInstance().getGuessHelper().init(pages, new HashMap<>());
        lost.findViewById(R.id.item_container).performClick();
        // The router starts the page for a result, so it is read from the for-result queue.
        Intent opened = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("82", opened.getStringExtra("extra_id"));
        // The whole record travels as JSON and parses back to the same title.
        assertEquals("春季赛决赛", JSON.parseObject(opened.getStringExtra("extra_bet_record"), MyBetRecordBean.class).getTitle());
    }

    private static ListAdapter options(View record) {
        // Each record row keeps its options in a nested ListView whose adapter is returned here.
        return record.<ListView>findViewById(R.id.option_listview).getAdapter();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
