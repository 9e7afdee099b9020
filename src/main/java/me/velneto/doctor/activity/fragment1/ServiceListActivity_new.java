/*
 * Lists the current user's services and starts chats for them through the IM kit. onCreate
 * registers with the event bus, sets the title, the empty view and the loading dialog, loads the
 * stored user and requests the list with a GET. ServiceListNewResponseCallback handles the reply,
 * and any ServiceInfo posted on the bus redraws the list through refreshAdapter. onDestroy undoes
 * the bus registration before calling the superclass.
 */
package me.velneto.doctor.activity.fragment1;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.ListView;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.HashMap;

import me.velneto.doctor.R;
import me.velneto.doctor.adapter.ServiceAdapter;
import me.velneto.doctor.base.BaseActivity;
import me.velneto.doctor.bean.ServiceInfo;
import me.velneto.doctor.bean.UserInfo;
import me.velneto.doctor.callback.TextCallback;
import me.velneto.doctor.util.HttpHelper;
import me.velneto.doctor.util.PersistentStore;
import me.velneto.doctor.util.UserPrefs;
import me.velneto.doctor.util.Utils;
import me.velneto.doctor.util.ViewUtils;

/*
 * 服务列表
 */
public class ServiceListActivity_new extends BaseActivity {
	ListView listView;
	
	private Dialog loadingDialog;
	private ServiceAdapter adapter;
	
	ArrayList<ServiceInfo> services = new ArrayList<ServiceInfo>();
	UserInfo user;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_listview);
		EventBus.getDefault().register(this);
		initViews();
		loadUser();
	}
	
	/**
	 * Runs on the main thread for every posted ServiceInfo; the event's content is not used, only
	 * the redraw.
	 */
	public void onEventMainThread(ServiceInfo info) {
		refreshAdapter();
	}
	
	@Override
	protected void onDestroy(){
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	private void initViews(){
		
		initTitle();
		title_name.setText(R.string.fragment1_text1);
		listView = getView(R.id.listview);
		Utils.setEmptyView(this, listView , 1);
		loadingDialog = ViewUtils.createLoadingDialog(this);
		listView.setOnItemClickListener(new ServiceListNewItemClickListener(this));
	}
		
	private void loadUser() {
		// user is read from storage before the request, but the request itself sends only the id
		// from UserPrefs.
		user = PersistentStore.loadUserInfo();
		requestServices();
	}
	
	private void requestServices() {
		HashMap<String,String> params = new HashMap<String,String>();
		params.put("docid", UserPrefs.getUserId() + "");
		HttpHelper.sendGetWithDialog("http://api.clinic.example:8082/V25/Home/Service.aspx/GetServiceIMOn", params, createCallback(), loadingDialog);
	}
	
	private TextCallback createCallback(){
		return new ServiceListNewResponseCallback(this);
	}
	
	final void refreshAdapter() {
		if (adapter == null) {
			adapter = new ServiceAdapter(this, services);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Opens a private chat whose target id is "WXYH_" followed by the service's user id, titled
	 * with the parent name; nothing happens when the IM instance is null, and any exception is
	 * only printed.
	 */
	void startChat(ServiceInfo info){
		
		try {
			String name = info.getParentName();
			if(RongIM.getInstance() != null){
					RongIM.getInstance().startPrivateChat(ServiceListActivity_new.this, "WXYH_"+info.getUserid(), name);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	void setUserInfoProvider(ArrayList<ServiceInfo> list){
		// Installs a ServiceUserInfoProvider built over the given list, passing false as the
		// second argument.
		RongIM.setUserInfoProvider(new ServiceUserInfoProvider(this, list),false);
	}
	
}
