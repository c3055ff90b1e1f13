/*
 * Builds the grid of room-number labels for one page and gives it, together with the page's room
 * array, to ClassRoomListAdapter. The page index read from the arguments picks the label set.
 * Pages 0 and 2 generate labels 501–504 down to 101–104 in four columns. Page 1 generates
 * 1101–1105 down to 201–205 in five columns. Any other index uses a fixed hand-written list in
 * four columns.
 */
package com.raldevio.etips.View.ClassRoomView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.raldevio.etips.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The page index and the room array go into the arguments Bundle, so the page can be re-created
 * through the no-argument constructor.
 */
@SuppressLint("ValidFragment")
public class bulidingFragment extends Fragment {
    /**
     * Set in onAttach and passed to the adapter, so onCreateView depends on attach having already
     * run, as the fragment lifecycle ensures.
     */
    private Context mcontext;
    /**
     * Written by the one-argument constructor and then overwritten in onCreate from the arguments.
     * After re-creation it therefore still holds the array from the Bundle.
     */
    private String[] classRoom;
    private static final String ARG_PAGE = "page";
    private static final String ARG_CLASSROOM = "classroom";
    /**
     * Page index read from the arguments; it alone picks the label set in onCreateView.
     */
    private int mPage;
    public bulidingFragment(){
    }
    @SuppressLint("ValidFragment")
    public bulidingFragment(String[] classroom){
        this.classRoom=classroom;
    }
    public static bulidingFragment newInstance(int page,String[] classroom){
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE,page);
        args.putStringArray(ARG_CLASSROOM,classroom);
         bulidingFragment fragment = new bulidingFragment(classroom);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mcontext=context;
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the arguments to have been set, as newInstance does; neither constructor sets
        // them on its own.
        mPage=getArguments().getInt(ARG_PAGE);
        classRoom=getArguments().getStringArray(ARG_CLASSROOM);
    }

    @Nullable
    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null root, layout attributes that depend on a parent are not applied to the root.
        // The fragment manager adds the returned view to the container itself.
        View view=inflater.inflate(R.layout.buildingclassroom,null);
        GridView ClassroomGridview=(GridView) view.findViewById(R.id.buildingclassroom);
        if(mPage==0) {
            List<String> allclassroom = new ArrayList<String>();
            // a counts the labels emitted in the current row, from 1 to 4. After the fourth label,
            // i jumps back by 103 to the start of the next lower hundred, so 504 becomes 401.
            // After 104, i becomes 1, which fails i > 100, so the loop yields 20 labels.
            int a=1;
            for(int i=501;i>100;) {
                allclassroom.add(i+"");
                if(a==4){
                    i=i-103;
                    a=0;
                }else i++;
                a++;
            }
            // Four columns match the four labels generated per hundred.
            ClassroomGridview.setNumColumns(4);
            ClassRoomListAdapter adapter=new ClassRoomListAdapter(allclassroom,mcontext,classRoom);
            ClassroomGridview.setAdapter(adapter);
        }
        else if (mPage==1){
            List<String> allclassroom= new ArrayList<String>();
            // Same stepping with five labels per row: after 1105 comes 1105 − 104 = 1001. After
            // 205, i becomes 101, which fails i > 200, so the loop yields 50 labels running from
            // 1101–1105 down to 201–205.
            int a=1;
            for(int i=1101;i>200;) {
                allclassroom.add(i+"");
                if(a==5){
                    i=i-104;
                    a=0;
                }else i++;
                a++;
            }
            // Five columns match the five labels generated per hundred.
            ClassroomGridview.setNumColumns(5);
            ClassRoomListAdapter adapter=new ClassRoomListAdapter(allclassroom,mcontext,classRoom);
            ClassroomGridview.setAdapter(adapter);
        }
        else if (mPage==2) {
            // Same generation as page 0, giving 501–504 down to 101–104.
            List<String> allclassroom= new ArrayList<String>();
            int a=1;
            for(int i=501;i>100;) {
                allclassroom.add(i+"");
                if(a==4){
                    i=i-103;
                    a=0;
                }else i++;
                a++;
            }
            ClassroomGridview.setNumColumns(4);
            ClassRoomListAdapter adapter=new ClassRoomListAdapter(allclassroom,mcontext,classRoom);
            ClassroomGridview.setAdapter(adapter);
        }
        else {
            // Fixed labels for every page index other than 0, 1 and 2, running from the 500s down
            // to the 200s. The blank-line groups do not match the four grid columns, so the labels
            // simply wrap into rows of four in list order.
            List<String> allclassroom= new ArrayList<String>();
            allclassroom.add("501");
            allclassroom.add("505");
            allclassroom.add("539");
            allclassroom.add("543");
            allclassroom.add("549");

            allclassroom.add("554");
            allclassroom.add("555");
            allclassroom.add("560");
            allclassroom.add("562");

            allclassroom.add("401");
            allclassroom.add("402");
            allclassroom.add("405");
            allclassroom.add("406");

            allclassroom.add("417");
            allclassroom.add("418");
            allclassroom.add("421");
            allclassroom.add("422");

            allclassroom.add("423");
            allclassroom.add("427");
            allclassroom.add("429");
            allclassroom.add("439");
            allclassroom.add("441");
            allclassroom.add("445");
            allclassroom.add("457");
            allclassroom.add("458");
            allclassroom.add("470");
            allclassroom.add("473");

            allclassroom.add("301");
            allclassroom.add("302");
            allclassroom.add("303");
            allclassroom.add("305");
            allclassroom.add("306");

            allclassroom.add("316");
            allclassroom.add("320");
            allclassroom.add("352");
            allclassroom.add("356");

            allclassroom.add("366");
            allclassroom.add("370");

            allclassroom.add("201");
            allclassroom.add("202");
            allclassroom.add("212");
            allclassroom.add("213");

            allclassroom.add("239");
            allclassroom.add("240");
            allclassroom.add("249");
            allclassroom.add("250");

            ClassroomGridview.setNumColumns(4);
            ClassRoomListAdapter adapter=new ClassRoomListAdapter(allclassroom,mcontext,classRoom);
            ClassroomGridview.setAdapter(adapter);
        }
        return view;
    }
}
