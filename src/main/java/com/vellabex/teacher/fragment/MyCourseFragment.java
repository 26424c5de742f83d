/*
 * Shows a teacher's courses. initDatas requests them from UserBiz with the teacher id given to the
 * constructor and attaches an empty adapter. setData later shows the received list, or an
 * empty-state layout when the list is empty.
 */
package com.vellabex.teacher.fragment;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.vellabex.teacher.R;
import com.vellabex.teacher.adapter.MyCourseAoutListViewAdapter;
import com.vellabex.teacher.base.BaseFragment;
import com.vellabex.teacher.biz.UserBiz;
import com.vellabex.teacher.info.MyCourseInfo;

import java.util.ArrayList;

/**
 * My course fragment
 */
@SuppressLint("ValidFragment")
public class MyCourseFragment extends BaseFragment {
    private MyCourseAoutListViewAdapter courseXListViewAdapter;
    private ListView mXListView;
    private View nullLayout;
    private String teacherId;

    /**
     * teacherId is kept only in this field, so a fragment re-created through the empty constructor
     * has a null id.
     */
    public MyCourseFragment(String teacherId) {
        this.teacherId = teacherId;
    }

    // The framework re-creates the fragment through this empty constructor.
    public MyCourseFragment() {
    }

    @Override
    public View initContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_my_course, null);
    }

    @Override
    public void initViews(View view) {
        nullLayout = view.findViewById(R.id.layout_null_data);
        mXListView = (ListView) view.findViewById(R.id.my_courseXListView);
    }

    @Override
    public void initDatas() {
        System.out.println("老师id=" + teacherId);
        // Sent before the adapter is created; setData needs both the adapter made here and the
        // views from initViews.
        UserBiz.getInstance(mContext).GetMyCourse(teacherId);
        courseXListViewAdapter = new MyCourseAoutListViewAdapter(getActivity());
        mXListView.setAdapter(courseXListViewAdapter);
    }

    /**
     * Assignment
     */
    public void setData(ArrayList<MyCourseInfo> parserMyCourseJson) {
        // An empty list only swaps in the empty-state layout and leaves the adapter untouched; a
        // non-empty one goes to the adapter's addData.
        if (parserMyCourseJson.size() > 0) {
            mXListView.setVisibility(View.VISIBLE);
            nullLayout.setVisibility(View.GONE);
            courseXListViewAdapter.addData(parserMyCourseJson);
        } else {
            mXListView.setVisibility(View.GONE);
            nullLayout.setVisibility(View.VISIBLE);
        }
    }
}
