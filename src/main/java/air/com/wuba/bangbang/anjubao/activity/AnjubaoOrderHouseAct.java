/*
 * Lets the user pick a house for an order, either from their existing houses or by creating a new
 * one. It registers itself with OrderDataPool when created. It also records whether it was opened
 * with from set to "from_order_result" and passes that boolean on as the "from" extra, but only to
 * the new-house screen.
 */
package air.com.wuba.bangbang.anjubao.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.anjubao.utils.OrderDataPool;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dortefen.bangbang.uicomponents.IMHeadBar;

/**
 * 
 * 选择房源：已有房源或新建房源
 * 
 *
 */
public class AnjubaoOrderHouseAct extends BaseActivity implements View.OnClickListener{
    /** 房源入口 **/ 
    private View newPool, personalPool;
    
    /** 头部栏 **/
    private IMHeadBar headBar;
    //判断是由哪进入
    private boolean fromResult = false ;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Logger.trace("ajb_housepage");
        
        OrderDataPool.addActivity(this);
        
        Intent paramIntent = getIntent();
        
        // fromResult stays false when there is no intent or the extra is absent or different.
        if(paramIntent!= null && "from_order_result".equals(paramIntent.getStringExtra("from"))){
            fromResult = true ;
        }
        setContentView(R.layout.ajb_order_house_act);
        
        // 头部栏
        headBar = (IMHeadBar)findViewById(R.id.ajb_order_house_act_title);
        headBar.setOnBackClickListener(new IMHeadBar.IOnBackClickListener() {
            
            @Override
            public void onBackClick(View v) { 
                finish();
            }
        });
        personalPool = findViewById(R.id.my_house_pool);
        newPool = findViewById(R.id.edit_house_pool);
        personalPool.setOnClickListener(AnjubaoOrderHouseAct.this);
        newPool.setOnClickListener(AnjubaoOrderHouseAct.this);
    }
  
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.my_house_pool) {
            Logger.trace("fcb_ajb_housepage_existhouse");
            //跳转到我的房源
            Intent intent = new Intent(AnjubaoOrderHouseAct.this, AnjubaoHouseSelectActivity.class);
            startActivity(intent);
        } else if (id == R.id.edit_house_pool) {
            Logger.trace("fcb_ajb_housepage_newbuilt");
            //跳转到新建房源
            Intent newhouse = new Intent(AnjubaoOrderHouseAct.this, AnjubaoPubHouseAct.class);
            // Sent as a boolean, although this screen received "from" as a string.
            newhouse.putExtra("from" , fromResult);
            startActivity(newhouse);
        }
    }
    
    

}
