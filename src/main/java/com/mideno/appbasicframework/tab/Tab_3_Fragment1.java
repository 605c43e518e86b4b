/*
 * Shows the customers stored under the username kept in shared preferences as a list sorted by
 * pinyin initial, with a letter side bar for jumping, a search box, and a header counting
 * birthdays in the coming week. initView starts both a local database read and a server request.
 * The shared TYPE field steers the one runnable dbdata between loading stored rows, searching them
 * and saving the server list. Each path ends by posting a message whose arg1 tells the handler
 * which list to show. Tapping a row opens a detail page with that customer's fields as extras.
 */
package com.mideno.appbasicframework.tab;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mideno.appbasicframework.R;
import com.mideno.appbasicframework.UI.CustomerMapActivity;
import com.mideno.appbasicframework.UI.NewPageActivity;
import com.mideno.appbasicframework.beans.PageFreshItem;
import com.mideno.appbasicframework.common.Constants;
import com.mideno.appbasicframework.common.DateUtils;
import com.mideno.appbasicframework.common.DesUtil;
import com.mideno.appbasicframework.common.MyAppLication;
import com.mideno.appbasicframework.common.Utility;
import com.mideno.appbasicframework.data.http.get.HttpRequestAsynTask;
import com.mideno.appbasicframework.data.sqlite.Consumer;
import com.mideno.appbasicframework.data.sqlite.ConsumerResponse;
import com.mideno.appbasicframework.data.sqlite.DatabaseHelper;
import com.mideno.appbasicframework.sort.CharacterParser;
import com.mideno.appbasicframework.sort.ClearEditText;
import com.mideno.appbasicframework.sort.PinyinComparator;
import com.mideno.appbasicframework.sort.SideBar;
import com.mideno.appbasicframework.sort.SortAdapter;
import com.mideno.appbasicframework.superfragment.CenterBaseFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

public class Tab_3_Fragment1 extends CenterBaseFragment implements View.OnClickListener
{
	private ListView country_lvcountry;
	private ClearEditText mClearEditText;
	private TextView mTitle;
	private TextView dialog;
	private SideBar sideBar;
	private LinearLayout count_butt;
	private LinearLayout add_customer;
	private SortAdapter sortAdapter = null;
	/**
	 * 汉字转换成拼音的类
	 */
	private CharacterParser characterParser;
	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	private PinyinComparator pinyinComparator;
	private View sort_head_layout;
	private TextView text_htad;
	private List<Consumer> consumerlist = null;

	/**
	 * Mode read by dbdata and the handler: 0 at start, 1 once the search text changes, 2 after a
	 * successful server reply; nothing sets it back to 0.
	 */
	private int 	TYPE = 0;
	/**
	 * Last search text sent to the database; starting empty means clearing the box back to ""
	 * before any search starts no query.
	 */
	private String	likeStr = "";
	private String username;
	/**
	 * Count of customers whose birthday falls in the next seven days, rebuilt by filledData and by
	 * handler case 1.
	 */
	private int birthdayNum = 0;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView()
	{
		this.mActivity = getActivity();
		this.inflateLaout(getActivity(), R.layout.tab_6_fragment);
		Head_hide_display(mActivity, false, false, true, false);
		mTitle = (TextView) layouView.findViewById(R.id.head_title);
		mTitle.setText("客户");
		head_right_btnOne.setBackgroundResource(R.drawable.dingwei);
		sideBar = (SideBar) layouView.findViewById(R.id.sidrbar);
		dialog = (TextView) layouView.findViewById(R.id.dialog);
		sideBar.setTextView(dialog);

		mClearEditText = (ClearEditText) layouView.findViewById(R.id.filter_edit);
		count_butt = (LinearLayout) layouView.findViewById(R.id.count_butt);
		add_customer = (LinearLayout) layouView.findViewById(R.id.add_customer);
		count_butt.setOnClickListener(this);
		add_customer.setOnClickListener(this);
		country_lvcountry = (ListView) layouView.findViewById(R.id.country_lvcountry);

		sort_head_layout = LayoutInflater.from(mActivity).inflate(R.layout.sort_head_layout, null);
		text_htad = (TextView) sort_head_layout.findViewById(R.id.text_htad);
		country_lvcountry.addHeaderView(sort_head_layout);
		sort_head_layout.setOnClickListener(this);
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		consumerlist = new ArrayList<Consumer>();
		Collections.sort(consumerlist, pinyinComparator);
		sortAdapter = new SortAdapter(mActivity, consumerlist);
		country_lvcountry.setAdapter(sortAdapter);

		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener()
		{
			@Override
			public void onTouchingLetterChanged(String s)
			{
				// getPositionForSection gives -1 when no customer has that letter, and the list is
				// then left where it is.
				int position = sortAdapter.getPositionForSection(s.charAt(0));
				if (position != -1)
				{
					// The +1 skips the header view, which occupies list position 0.
					country_lvcountry.setSelection(position + 1);
				}
			}
		});
		country_lvcountry.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Row positions include the header at 0, so position 1 maps to consumerlist index
				// 0.
				Consumer mcustom = consumerlist.get(position - 1);
				Intent intent = new Intent(mActivity, NewPageActivity.class);
				intent.putExtra("url", Constants.URL_MYCONSUME);
				intent.putExtra("name", mcustom.getCustomerName());
				intent.putExtra("idNo", mcustom.getiDNo());
				intent.putExtra("idType", mcustom.getiDType());
				intent.putExtra("birthday", mcustom.getBirthday());
				intent.putExtra("sex", mcustom.getSex());
				intent.putExtra("id",mcustom.getCusCode());
				intent.putExtra("type", "1");
				// Started through the activity, so the result for request 105 arrives at the
				// activity rather than this fragment's onActivityResult.
				mActivity.startActivityForResult(intent, 105);
			}
		});
		mClearEditText.addTextChangedListener(new TextWatcher(){
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				TYPE = 1;
				// Only a real change of text starts a search thread, so repeated callbacks with
				// the same text cost nothing.
				if (likeStr.equals(s.toString()) == false){
					likeStr = s.toString();
					new Thread(dbdata).start();
				}
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		username = Utility.getSharedPreferences(mActivity,"username");
		//根据a-z进行排序源数据
		getDataTask("1",username);
		// Runs with TYPE 0, so the stored list can show at once while the server request is still
		// pending.
		new Thread(dbdata).start();
		super.initView();
	}

	@Override
	protected void head_rightBtnOne() {
		Intent intent = new Intent();
		intent.setClass(mActivity, CustomerMapActivity.class);
		// Started through the fragment, so request 102 comes back to this fragment's
		// onActivityResult.
		this.startActivityForResult(intent, 102);
	}
   
	/**
	 * Set and cleared inside one synchronized block on dbdata, so concurrent save threads run one
	 * after another.
	 */
	public boolean ISSETDB = false;


	private Handler handler = new Handler()
	{
		// 在handleMessage中处理UI组件
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.arg1)
			{
			case 1:
				// The stored list is shown only while neither the server's list nor a search has come.
				if (TYPE != 0)
					break;
				consumerlist = (List<Consumer>) msg.obj;
				// The stored list is counted here because it skips filledData, which is where
				// server lists are counted.
				birthdayNum=0;
				for (int i=0;i<consumerlist.size();i++){
					Consumer con = consumerlist.get(i);
					getLatelyBirthday(con);
				}
				sortAdapter.updateListView(consumerlist);
				text_htad.setText("您有" + birthdayNum +"个客户即将过生日");
				break;
			case 2:
				// Search results do not recount, so the header keeps the last count from the full
				// list.
				consumerlist = (List<Consumer>) msg.obj;
				sortAdapter.updateListView(consumerlist);
				text_htad.setText("您有" + birthdayNum +"个客户即将过生日");
				break;
			case 3:
				// consumerlist was already replaced, sorted and counted by the network callback
				// before this message was sent.
				sortAdapter.updateListView(consumerlist);
				text_htad.setText("您有" + birthdayNum +"个客户即将过生日");
				break;
			}
			super.handleMessage(msg);
		}
	};
	//为ListView填充数据
	private List<Consumer> filledData(List<Consumer> date)
	{
		// Fills in sort letters on the same Consumer objects it is given and resets birthdayNum
		// before counting them.
		List<Consumer> datelist = new ArrayList<Consumer>();
		birthdayNum=0;
		for (int i=0; i<date.size();i++){
			Consumer t = date.get(i);
			//汉字转换成拼音
			String pinyin = characterParser.getSelling(t.getCustomerName());
			// Only the first pinyin character is kept, e.g. a name spelled "zhang" gives "Z".
			String sortString = pinyin.substring(0, 1).toUpperCase();
			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]"))
			{
				t.setSortLetters(sortString.toUpperCase());
			}
			else
				t.setSortLetters("#");
			getLatelyBirthday(t);
			datelist.add(t);
		}
		return datelist;
	}
	//===============================网络请求====================================
	private void getDataTask(String statu,String agentCode){
		HttpRequestAsynTask task = new HttpRequestAsynTask(mActivity,false) {
			@Override
			protected void doPostExecute(String result) {
				Gson g=new Gson();
				// A null or empty reply, a result code other than "1", or any parse exception
				// leaves the list and TYPE unchanged.
				if(result!=null&&!result.equals("")){
					try{

						ConsumerResponse cons = g.fromJson(result, ConsumerResponse.class);
						if(cons.getResultCode().equals("1")){
							// The old list object is emptied before the reference moves to the
							// server list.
							consumerlist.removeAll(consumerlist);
							consumerlist.clear();
							consumerlist = cons.getResponseObject();
							if (consumerlist == null) {
								consumerlist = new ArrayList<Consumer>();
							}
							consumerlist = filledData(consumerlist);
							for (int i=0;i<consumerlist.size();i++){
								Consumer con = consumerlist.get(i);
								con.setAgentCode(agentCode);
							}
							Collections.sort(consumerlist, pinyinComparator);
							// TYPE must be 2 before the thread starts so dbdata takes the save
							// branch for this list.
							TYPE = 2;
							new Thread(dbdata).start();
							Message message = new Message();
							message.arg1=3;
							handler.sendMessage(message);
						}
					}catch(Exception e){
					}
				}
			}
		};
		String itemParameter = "";
		try {
			// The JSON carries agentCode and statusCount, is DES-encrypted, and is appended to the
			// list URL; if encryption throws, the empty string is appended.
			itemParameter = "{\"agentCode\":\""+agentCode+"\",\"statusCount\":\""+statu+"\"}";
			itemParameter = DesUtil.encrypt(itemParameter, "YOUR_DES_KEY");
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		String[] sparam = new String[2];
		sparam[0] = Constants.URL_CONSUMERLIST+itemParameter;
		sparam[1] = "";
		task.execute(sparam);
	}

	Runnable dbdata = new Runnable()
	{
		public void run()
		{
			// The lists read here go to the handler, which alone sets consumerlist (shown and saved) on the UI thread.
			if (TYPE == 0){
				List<Consumer> stored = (ArrayList<Consumer>) DatabaseHelper
						.getDatabaseHelper().getDatabase(Consumer.class, username);
				if (stored == null)
				{
					stored = new ArrayList<Consumer>();
				}
				if (stored.size() > 0)
				{
					//对ListView数据进行排序
					Collections.sort(stored, pinyinComparator);
					Message message = new Message();
					message.arg1=1;
					message.obj=stored;
					handler.sendMessage(message);
				}
			}
			else if(TYPE == 1){
				List<Consumer> found = (ArrayList<Consumer>) DatabaseHelper
						.getDatabaseHelper().searchFromDB(Consumer.class,username,likeStr);
				if (found == null)
				{
					found = new ArrayList<Consumer>();
				}
				//对ListView数据进行排序
				Collections.sort(found, pinyinComparator);
				Message message = new Message();
				message.arg1=2;
				message.obj=found;
				handler.sendMessage(message);
			}
			else if(TYPE == 2){
				// Locks on the runnable itself, which every thread started here shares.
				synchronized (this)
				{
					if (ISSETDB == false)
					{
						ISSETDB = true;
						DatabaseHelper.getDatabaseHelper().SaveToDatabase(consumerlist, Consumer.class, username);
						ISSETDB = false;
					}
				}
			}
			
		}
	};


	@Override
	protected void getJsData(String handlerName, String data) throws JSONException
	{
		super.getJsData(handlerName, data);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(mActivity,NewPageActivity.class);
		if(v.getId()==R.id.add_customer){
		}
	}

	//==================================新生日==================================

	// 统计生日在今天之后七天内（含第七天）的客户
	private void getLatelyBirthday(Consumer con){
		// Adds at most one to birthdayNum per customer.
		int newBirthdayNum = 0;
		Date date = new Date();
		String bir = con.getBirthday();
		// An eight-character birthday is taken as yyyyMMdd and cut to MMdd; other lengths are
		// compared as they are.
		if (bir.length()==8){
			bir = bir.substring(4,8);
		}
		String toTime = DateUtils.format(date,"yyyyMMdd");
		toTime = toTime.substring(4,8);
		Date beDate = DateUtils.addDays(date,7);
		String beTime =  DateUtils.format(beDate,"yyyyMMdd");
		// MMdd strings are fixed-width digits, so string order matches calendar order within one
		// year.
		beTime = beTime.substring(4,8);
		// When the end date's MMdd sorts before today's, the window crosses New Year; e.g. today
		// 1228 gives end 0104, so 1230 and 0103 count while 0110 does not.
		if (beTime.compareTo(toTime) < 0) {
			// 区间跨年
			if((bir.compareTo(toTime)>0)||(bir.compareTo(beTime)<=0)){
				newBirthdayNum++;
			}
		} else if((bir.compareTo(toTime)>0)&&(bir.compareTo(beTime)<=0)){
			newBirthdayNum++;
		}
		birthdayNum+=newBirthdayNum;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
	}
	
	@Override
	public void onResume() {
		// Checked before super.onResume so any refetch starts as the page returns.
		checkIfRefresh();
		super.onResume();
	}

	private void checkIfRefresh(){
		PageFreshItem pageitem = MyAppLication.getInstance().getRefreshPageItem();
		if(pageitem!=null) {
			// The refresh only applies when the item's count equals the current activity count;
			// otherwise it stays pending for a later resume.
			if(pageitem.getCount() == MyAppLication.getActivityListCount()) {

				Message	message = new Message();

				// An item with no URL means the customer list is fetched again from the server.
				if(TextUtils.isEmpty(pageitem.getUrl())){
					getDataTask("1",username);
				}
				// Cleared so the same refresh request is handled only once.
				MyAppLication.getInstance().setRefreshPageItem(null);
				// The message is empty, so arg1 is 0 when it reaches the inherited mHandler.
				mHandler.sendMessage(message);
			}
		}
	}
}
