/*
 * Shows a fixed four-row profile: name, student number, academy and major. On every bind, the row
 * re-reads the "StudentInfo" JSON stored under "Login" and parses it with Gson into
 * StudentInfoBean. Row position alone picks both the label and the field, so a
 * notifyDataSetChanged shows newly stored data.
 */
package com.raldevio.etips.View;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldevio.etips.R;
import com.raldevio.etips.util.GsonUtils;
import com.raldevio.etips.util.SharePerferenceUtil;

public class PersonListAdapter extends RecyclerView.Adapter<PersonListAdapter.MyViewHolder> {
    Context mcontext;
    public PersonListAdapter(Context context){
        mcontext = context;
    }
    @Override
    public PersonListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PersonListAdapter.MyViewHolder  myViewHolder = new PersonListAdapter.MyViewHolder(LayoutInflater.from(mcontext).inflate(R.layout.personitem,parent,false));
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // The data is parsed again for each row, so all four rows read the same stored JSON at
        // bind time and no copy is kept in the adapter.
        String json = SharePerferenceUtil.getInstance(mcontext).getString("Login","StudentInfo");
        StudentInfoBean studentInfoBean = GsonUtils.getGson().fromJson(json,StudentInfoBean.class);

        // Positions map directly to fields. For example, position 2 sets the label "学院：" and shows
        // getAcademy(). Since getItemCount is 4, only positions 0 to 3 are ever bound.
        if(position==0){
            holder.attrperson.setText("姓名：");
            holder.detailperson.setText(studentInfoBean.getResponse().getName());
        }else if(position==1){
            holder.attrperson.setText("学号：");
            holder.detailperson.setText(studentInfoBean.getResponse().getStudent_num());
        }else if(position==2){
            holder.attrperson.setText("学院：");
            holder.detailperson.setText(studentInfoBean.getResponse().getAcademy());
        }else if(position ==3){
            holder.attrperson.setText("专业：");
            holder.detailperson.setText(studentInfoBean.getResponse().getMajor());
        }
    }

    @Override
    public int getItemCount() {
        // The count is fixed and does not depend on the stored data, so all four rows exist even
        // before the JSON is read.
        return 4;
    }
    /**
     * Holds the two text views of one row, looked up once at creation so that binding only sets
     * text.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{
        TextView attrperson;
        TextView detailperson;
        public MyViewHolder(View itemView) {
            super(itemView);
            attrperson = (TextView) itemView.findViewById(R.id.attrperson);
            detailperson = (TextView) itemView.findViewById(R.id.detailperson);
        }
    }
}
