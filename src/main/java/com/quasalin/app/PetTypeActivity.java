/*
 * Lets the user pick a pet category from a two-level list. getCate posts fixed app parameters to
 * the category endpoint, turns each top-level entry into a GetPetGroup and its sondata into
 * GetPetChilder items keyed by the parent cat_id, and hands both to ExpandablePetViewAdapter. The
 * adapter reports a pick through getCateNameOrCatId, which returns the group and child names under
 * result code 2000 and closes the screen.
 */
package com.quasalin.app;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.quasalin.app.adapter.ExpandablePetViewAdapter;
import com.quasalin.app.adapter.PettypeAdapter;
import com.quasalin.app.bean.GetPetChilder;
import com.quasalin.app.bean.GetPetGroup;
import com.quasalin.app.bean.GetPetType;
import com.quasalin.app.bean.PetTypeBean;
import com.quasalin.app.utils.HttpResult;
import com.quasalin.app.view.MyExpandableListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class PetTypeActivity extends BaseActivity implements ExpandablePetViewAdapter.ResultCateInterface {
    private RelativeLayout relLayBack;
    private MyExpandableListView expandable_listview;
    private List<GetPetType> petData;
    private PettypeAdapter peyAdapter;
    private List<GetPetGroup> groups;
    /**
     * Children of each group, keyed by the group's cat_id; a group whose sondata is empty gets no
     * entry, because the put happens inside the child loop.
     */
    private Map<String, List<GetPetChilder>> childerData;
    private ExpandablePetViewAdapter expandAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_pet_type);
        viewInit();
        getCate();
    }

    public void viewInit(){
        relLayBack = (RelativeLayout) findViewById(R.id.relLay_pettype_back);
        expandable_listview = (MyExpandableListView) findViewById(R.id.lv_pettype_content);
        relLayBack.setOnClickListener(new onclick());
    }

    public void getCate(){
        AjaxParams params = new AjaxParams();
        params.put("appid","YOUR_APP_ID");
        params.put("appselect","YOUR_APP_SELECT");
        FinalHttp fh = new FinalHttp();
        fh.post("http://api.petapp.example/index.php?m=Czpet&a=getcate", params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                Log.e("分类返回结果",(String) t);
                Gson gson = new Gson();
                try{
                    // Gson reads the body twice: HttpResult only for the result flag, then
                    // PetTypeBean for the data. A result other than "1" or an empty data list
                    // leaves the list empty with no message, while a parse error or a null sondata
                    // lands in the catch and shows the retry toast.
                    HttpResult res = gson.fromJson((String) t,HttpResult.class);
                    if (res.getResult().equals("1")){
                        PetTypeBean bean = gson.fromJson((String) t,PetTypeBean.class);
                        if (bean.data!=null && bean.data.size()>0){
                            petData = bean.data;
                            groups = new ArrayList<>();
                            childerData = new HashMap<>();
                            for (int i = 0;i < petData.size();i++){
                                GetPetGroup tempBean = new GetPetGroup();
                                tempBean.setCat_id(petData.get(i).cat_id);
                                tempBean.setCat_name(petData.get(i).cat_name);
                                groups.add(tempBean);
                                List<GetPetChilder> tempList = new ArrayList<GetPetChilder>();
                                for (int j = 0;j < petData.get(i).sondata.size();j++){
                                    GetPetChilder childer = new GetPetChilder();
                                    childer.setCat_id(petData.get(i).sondata.get(j).cat_id);
                                    childer.setCat_name(petData.get(i).sondata.get(j).cat_name);
                                    tempList.add(childer);
                                    // The put repeats for every child with the same list object,
                                    // so the stored entry ends up holding all of this group's
                                    // children.
                                    childerData.put(petData.get(i).cat_id,tempList);
                                }
                            }
                            // The adapter is built only after groups and childerData are complete,
                            // and registering this activity as its callback lets a child tap reach
                            // getCateNameOrCatId.
                            expandAdapter = new ExpandablePetViewAdapter(groups,childerData,PetTypeActivity.this);
                            expandAdapter.setResultCateInterface(PetTypeActivity.this);
                            expandable_listview.setAdapter(expandAdapter);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    showToast("数据加载失败，请稍后重试");
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                showToast("网络出现状况，请检查网络");
            }
        });
    }

    /**
     * One listener class handles the back layout; any other view id falls through the switch with
     * no effect.
     */
    class onclick implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.relLay_pettype_back:
                    finish();
                    break;
            }
        }
    }

    @Override
    public void getCateNameOrCatId(String groupName, String childerName) {
        Intent intent = new Intent();
        intent.putExtra("groupName",groupName);
        Log.e("groupName",groupName);
        intent.putExtra("childName",childerName);
        // The caller reads "groupName" and "childName" from the returned Intent under result code
        // 2000 in its onActivityResult.
        setResult(2000,intent);
        finish();
    }
}
