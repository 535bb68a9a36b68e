/*
 * A minimal screen: initView does nothing, goBack finishes the activity, and titleText is only
 * declared.
 */
package com.netease.iplay;

import com.netease.iplay.base.BaseActivity;
import com.netease.iplay.base.BaseTextView;

public class QingqidaiActivity extends BaseActivity {

    protected BaseTextView titleText;
    
    protected void initView(){
    }
    
    protected void goBack(){
        finish();
    }
    

}
