/*
 * Enumerates reward tasks. Each task has a message, a numeric id, an integral reward, a max count
 * and a mutable act value. A static SparseArray built at class load maps ids back to constants.
 * Most messages are read from app string resources, so the application instance must exist before
 * the enum is first touched.
 */
package com.netease.iplay.constants;

import android.util.SparseArray;

import com.netease.iplay.R;
import com.netease.iplay.common.MyApplication;

public enum Tasks {

    /**
     * Arguments are (msg, id, integral, max, act); every task starts with max 1 and act 0.
     */
    share_for_card(MyApplication.getInstance().getString(R.string.share_for_card),3,15,1,0),
    first_click_share("",4,5,1,0),
    second_click_share("",5,10,1,0),
    third_click_share("",6,15,1,0),
    start_app(MyApplication.getInstance().getString(R.string.start_app),7,10,1,0),
    read_three_news(MyApplication.getInstance().getString(R.string.read_three_news),8,5,1,0),
    reply_news(MyApplication.getInstance().getString(R.string.reply_news),9,10,1,0),
    first_reply_bbs(MyApplication.getInstance().getString(R.string.reply_bbs),10,10,1,0),
    second_reply_bbs(MyApplication.getInstance().getString(R.string.reply_bbs),11,5,1,0),
    third_reply_bbs(MyApplication.getInstance().getString(R.string.reply_bbs),12,5,1,0),
    newest_app_used(MyApplication.getInstance().getString(R.string.use_newest_app),13,30,1,0);

    private Tasks(String msg,int id,int integral,int max,int act){
        this.msg = msg;
        this.id = id;
        this.integral = integral;
        this.max = max;
        this.act = act;
    }

    /**
     * Enum constants are created before this field's initializer runs, so the static block sees
     * all of them; e.g. key 9 maps to reply_news.
     */
    private static SparseArray<Tasks> datas = new SparseArray<>();
    static{
        for(Tasks task : Tasks.values()){
            datas.put(task.getId(),task);
        }
    }

    /**
     * Overloads the generated valueOf(String); an id with no task, such as 2, returns null.
     */
    public static Tasks valueOf(int id){
        return datas.get(id);
    }
    private String msg;
    private int id;
    private int integral;
    private int max;
    private int act;

    public int getAct() {
        return act;
    }

    /**
     * act is the only mutable field, and because it lives on a shared enum constant, a change is
     * visible app-wide.
     */
    public void setAct(int act) {
        this.act = act;
    }

    public int getId() {
        return id;
    }

    public int getIntegral() {
        return integral;
    }

    public int getMax() {
        return max;
    }

    public String getMsg() {
        return msg;
    }

}
