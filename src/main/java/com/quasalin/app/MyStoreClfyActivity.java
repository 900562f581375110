/*
 * Drives a category picker of up to three levels, where each level is a new instance of this same
 * activity started with the "grade", "did", "xid", "catName" and "flag" extras. getParam reads
 * those extras and calls getFirstGrade, which posts to the getcat endpoint, builds SourceDateList
 * with pinyin sort letters, attaches the adapter and calls onChange to install the pinned letter
 * header. A tap at grade 1 or 2 opens the next level, but category "5" is first checked through
 * checkApprove. A tap at grade 3 calls getGrade, which caches the choice, sets result 200 and
 * calls CacheActivity.finishActivity. The side bar, filter box and scroll header all read
 * SourceDateList or the adapter, so they act only after a successful load.
 */
package com.quasalin.app;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.quasalin.app.bean.MyStoreGetGSNumBean;
import com.quasalin.app.store.utils.CharacterParser;
import com.quasalin.app.store.utils.ClearEditText;
import com.quasalin.app.store.utils.GetGroupMemberBean;
import com.quasalin.app.store.utils.PinyinComparator;
import com.quasalin.app.store.utils.SideBar;
import com.quasalin.app.store.utils.SortGroupMemberAdapter;
import com.quasalin.app.utils.CacheActivity;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.utils.CustomToast;
import com.quasalin.app.utils.HttpResult;
import com.quasalin.app.utils.LoadingDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 选择分类的页面
 */
public class MyStoreClfyActivity extends BaseActivity implements SectionIndexer {

	private TextView dialog;
	private SideBar sideBar;
	private ListView sortListView;
	private ClearEditText mClearEditText;

	private CharacterParser characterParser;
	/**
	 * Full sorted rows of the current level, replaced on each successful load; filterData filters
	 * from it and the click handler maps adapter positions back into it.
	 */
	private List<GetGroupMemberBean.GroupMemberBean> SourceDateList;

	private PinyinComparator pinyinComparator;

	/**
	 * Parsed from the "grade" extra; 1 and 2 open a deeper level on tap, while 3 finishes the
	 * selection through getGrade.
	 */
	private int grade;// 分类等级
	// 获取的 g1,g2,g3被拼成g1,g2,g3给服务端
	private String ids;
	/**
	 * did and xid hold the chosen first- and second-level category ids and are passed on to each
	 * deeper level through the intent extras.
	 */
	private String did;
	private String xid;

	private String catId;// 分类ID
	private String catName;// 分类名

	private TextView tvSave;
	private LinearLayout titleLayout;
	private TextView title;// title
	private TextView tvNoCategory;// 无可用分类

	/**
	 * Starts at -1 so the first onScroll call always relabels the pinned header.
	 */
	private int lastFirstVisibleItem = -1;
	
	private String type;// 来源标识，为1且为一级分类时不显示ID为5的分类
	
	private ProgressBar pbWait;
	private TextView txt_msclfy_title;
	private RelativeLayout relLayBack;
	private LoadingDialog dg;
	private SortGroupMemberAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_store_clfy);

		// Each level instance is registered with CacheActivity, whose finishActivity is called
		// once a third-level category is accepted.
		CacheActivity.addActivity(this);
		
		viewInit();
		
		// Runs after viewInit because it shows pbWait and starts the load whose callback fills
		// sortListView.
		getParam();
	}

	public void viewInit() {
		titleLayout = (LinearLayout) findViewById(R.id.title_layout);
		title = (TextView) this.findViewById(R.id.title_layout_catalog);
		pbWait = (ProgressBar) findViewById(R.id.pb_msclfy_wait);
		tvNoCategory = (TextView) this.findViewById(R.id.title_layout_no_friends);

		txt_msclfy_title = (TextView) findViewById(R.id.txt_msclfy_title);
		relLayBack = (RelativeLayout) findViewById(R.id.relLay_msclfy_back);
		tvSave = (TextView) findViewById(R.id.tv_msclfy_save);

		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();

		pinyinComparator = new PinyinComparator();

		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);

		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				if (adapter != null) {
					// Sections are char codes of the sort letters, so the touched letter's first
					// char is looked up directly; -1 means no row starts with it and the list is
					// left where it is.
					int position = adapter.getPositionForSection(s.charAt(0));
					if (position != -1) {
						sortListView.setSelection(position);
					}
				}

			}
		});

		sortListView = (ListView) findViewById(R.id.country_lvcountry);
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The clicked position refers to the adapter's possibly filtered list; indexOf
				// maps the same row object back to its SourceDateList index so the lookups below
				// read the right row.
				position = SourceDateList.indexOf(parent.getItemAtPosition(position));
				if (grade != 3) {
					String clickedCatId = SourceDateList.get(position).getCat_id();
					Log.e("id==", clickedCatId);
					// Category "5" is not opened directly; the server is asked first and
					// checkApprove opens the next level only on result "6".
					if (clickedCatId.equals("5")) {
						showDialog();
						checkApprove(position); // 验证是否填写过资料
					} else {
						// At grade 1 the row id becomes did and ids; at grade 2 it becomes xid and
						// ids is joined to did, e.g. did "3" and id "8" give "3,8".
						if (grade == 1) {
							did = SourceDateList.get(position).getCat_id();
							ids = SourceDateList.get(position).getCat_id();
						} else if (grade == 2) {
							xid = SourceDateList.get(position).getCat_id();
							ids = did + "," + SourceDateList.get(position).getCat_id();
						}

						Intent intent = new Intent(MyStoreClfyActivity.this, MyStoreClfyActivity.class);

						// 通过Bundle传递数据
						Bundle bundle = new Bundle();
						// The child instance gets the next grade, and catName accumulates with
						// "-", e.g. "A" at level 1 becomes "A-B" at level 2.
						if (grade == 1) {
							bundle.putString("grade", "2");
						} else if (grade == 2) {
							Log.i("zml", "heihei");
							bundle.putString("grade", "3");
						}
						bundle.putString("did", did);
						bundle.putString("xid", xid);
						bundle.putString("ids", xid);
						bundle.putString("flag", type);
						if (grade == 1) {
							bundle.putString("catName", SourceDateList.get(position).getCat_name());
						} else if (grade == 2) {
							bundle.putString("catName", catName + "-" + SourceDateList.get(position).getCat_name());
						}
						// 将Bundle对象传给intent
						intent.putExtras(bundle);
						startActivity(intent);
					}
				} else {

					// The final name joins the incoming catName extra with this row's name, and
					// catId is kept in a field because getGrade's success callback writes it to
					// the cache.
					catName = getIntent().getStringExtra("catName") + "-" + SourceDateList.get(position).getCat_name();
					catId = SourceDateList.get(position).getCat_id();

					if (dg == null) {
						dg = new LoadingDialog(MyStoreClfyActivity.this);
					}
					// The loading dialog is dismissed in both getGrade callbacks.
					dg.show();
					getGrade(catId);
				}
			}
		});
		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
		// 根据输入框输入值的改变来过滤搜索
		mClearEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
				// 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
				if (SourceDateList != null) {
					// The pinned letter header is hidden as soon as filtering starts and nothing
					// here shows it again.
					titleLayout.setVisibility(View.GONE);
					filterData(s.toString());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		tvSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		relLayBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}
	
	public void checkApprove(final int position) {
		// The shop id is read from the cached "user_id" and defaults to an empty string when it is
		// missing.
		String shopId = CacheUtils.getString(MyStoreClfyActivity.this, "user_id", "");

		AjaxParams params = new AjaxParams();
		params.put("shopid", shopId);
		// 系统参数
		params.put("appid", "2016");
		params.put("appselect", "cz2016");

		FinalHttp fh = new FinalHttp();

		fh.post("http://shop-api.example/index.php?m=Czanimal&a=checkApprove", params, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("验证是否填写过资料返回结果", (String) t);

				Gson gson = new Gson();
				try {
					HttpResult res = gson.fromJson((String) t, HttpResult.class);

					// Result "6" repeats the click handler's navigation for the row at position.
					// Any other result leaves the user on this screen with a toast.
					if (res.getResult().equals("6")) {
						if (grade == 1) {
							did = SourceDateList.get(position).getCat_id();
							ids = SourceDateList.get(position).getCat_id();
						} else if (grade == 2) {
							xid = SourceDateList.get(position).getCat_id();
							ids = did + "," + SourceDateList.get(position).getCat_id();
						}

						Intent intent = new Intent(MyStoreClfyActivity.this, MyStoreClfyActivity.class);

						// 通过Bundle传递数据
						Bundle bundle = new Bundle();
						if (grade == 1) {
							bundle.putString("grade", "2");
						} else if (grade == 2) {
							bundle.putString("grade", "3");
						}
						bundle.putString("did", did);
						bundle.putString("xid", xid);
						bundle.putString("ids", xid);
						if (grade == 1) {
							bundle.putString("catName", SourceDateList.get(position).getCat_name());
						} else if (grade == 2) {
							bundle.putString("catName", catName + "-" + SourceDateList.get(position).getCat_name());
						}
						// 将Bundle对象传给intent
						intent.putExtras(bundle);
						startActivity(intent);
					} else {
						showToast("您的活体交易尚未认证，不可发布活体");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The wait dialog is cancelled after every success callback, including when
				// parsing throws.
				cancleDialog();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);

				cancleDialog();
				showToast("网络出现状况，请检查网络");
			}

		});
	}

	public void getParam() {
		Intent intent = getIntent();
		// Precondition: the starting intent must carry "grade" as a numeric string, or parseInt
		// throws here and the screen never loads.
		grade = Integer.parseInt(intent.getStringExtra("grade"));
		did = intent.getStringExtra("did");
		xid = intent.getStringExtra("xid");
		ids = intent.getStringExtra("ids");
		catName = intent.getStringExtra("catName");
		Log.i("zml", grade + "--" + did + "--" + xid + "--" + ids + "---" + catName);
		type = intent.getStringExtra("flag");
		Log.i("zml", " type --  " + type);
		if (catName != null) {
			Log.e("接收分类组名称", catName);
		}

		// The spinner stays visible until a getFirstGrade callback hides it.
		pbWait.setVisibility(View.VISIBLE);
		getFirstGrade();
	}

	private void getGrade(final String catid) {
		AjaxParams params = new AjaxParams();
		params.put("catid", catid);
		// 系统参数
		params.put("appid", "2016");
		params.put("appselect", "cz2016");

		FinalHttp fh = new FinalHttp();

		// The same getcat endpoint is called with only catid. Result "4" is read as the
		// final-selection answer carrying ggsum and bxsxsum, and any other result just dismisses
		// the dialog.
		fh.post("http://shop-api.example/index.php?m=Czdpfb&a=getcat", params, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("判断是否有规格属性返回结果", (String) t);

				Gson gson = new Gson();
				try {
					HttpResult res = gson.fromJson((String) t, HttpResult.class);

					if (res.getResult().equals("4")) {

						MyStoreGetGSNumBean bean = gson.fromJson((String) t, MyStoreGetGSNumBean.class);
						String ggNum = bean.data.ggsum;
						String bxsxsum = bean.data.bxsxsum;

						// The whole selection is written to CacheUtils so it can be read back from
						// there as well as from the result intent.
						CacheUtils.putBoolean(MyStoreClfyActivity.this, "flag", true);
						CacheUtils.putString(MyStoreClfyActivity.this, "catName", catName);
						CacheUtils.putString(MyStoreClfyActivity.this, "catId", catId);
						CacheUtils.putString(MyStoreClfyActivity.this, "mark", "1");
						CacheUtils.putString(MyStoreClfyActivity.this, "ggNum", ggNum);
						CacheUtils.putString(MyStoreClfyActivity.this, "sxNum", bxsxsum);
						CacheUtils.putString(MyStoreClfyActivity.this, "did", did);
						// The full path is rebuilt from all three levels, e.g. did "3", xid "8",
						// catid "21" give "3,8,21".
						ids = did + "," + xid + "," + catid;
						CacheUtils.putString(MyStoreClfyActivity.this, "ids", ids);

						Intent intent = new Intent();
						Log.e("catName=", catName);
						Log.e("bxsxsum=", bxsxsum);
						intent.putExtra("catName", catName);
						intent.putExtra("ids", ids);
						intent.putExtra("did", did);
						Log.e("传入的did", did);
						// Result code 200 carries catName, ids and did back to whichever activity
						// started this instance.
						setResult(200, intent);

						CacheActivity.finishActivity();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (dg != null) {
					dg.dismiss();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				if (dg != null) {
					dg.dismiss();
				}
				CustomToast.showToast(MyStoreClfyActivity.this, "网络不可用，请重新选择", 1500);
			}

		});
	}

	public void onChange() {
		// Installs the pinned section header that tracks the first visible row's letter and is
		// pushed up by the next section's first row.
		sortListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// section is the char code of the first visible row's letter; nextSection is that
				// of the row after it, clamped to totalItemCount - 1 so the index stays in range
				// at the end of the list.
				int section = getSectionForPosition(firstVisibleItem);
				int nextSection = getSectionForPosition(Math.min(firstVisibleItem + 1, totalItemCount - 1));
				int nextSecPosition = getPositionForSection(+nextSection);
				// The header is reset and relabeled only when the first visible row changes, using
				// the letter of that section's first row.
				if (firstVisibleItem != lastFirstVisibleItem) {
					ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleLayout
							.getLayoutParams();
					params.topMargin = 0;
					titleLayout.setLayoutParams(params);
					title.setText(SourceDateList.get(
							getPositionForSection(section)).getSortLetters());
				}
				// When the next row starts a new section, the header's top margin follows the top
				// child's bottom edge, e.g. a header height of 40 and a bottom of 25 give
				// topMargin -15, which slides the header up.
				if (nextSecPosition == firstVisibleItem + 1) {
					View childView = view.getChildAt(0);
					if (childView != null) {
						int titleHeight = titleLayout.getHeight();
						int bottom = childView.getBottom();
						ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleLayout
								.getLayoutParams();
						if (bottom < titleHeight) {
							float pushedDistance = bottom - titleHeight;
							params.topMargin = (int) pushedDistance;
							titleLayout.setLayoutParams(params);
						} else {
							if (params.topMargin != 0) {
								params.topMargin = 0;
								titleLayout.setLayoutParams(params);
							}
						}
					}
				}
				lastFirstVisibleItem = firstVisibleItem;
			}
		});

	}

	public void getFirstGrade() {
		AjaxParams params = new AjaxParams();
		// The request narrows with grade: grade 1 sends only grade, grade 2 adds did, and any
		// other grade adds both did and xid.
		if (grade == 1) {
			params.put("grade", grade + "");
		} else if (grade == 2) {
			params.put("grade", grade + "");
			params.put("did", did);
		} else {
			params.put("grade", grade + "");
			params.put("did", did);
			params.put("xid", xid);
		}

		// 系统参数
		params.put("appid", "2016");
		params.put("appselect", "cz2016");

		FinalHttp fh = new FinalHttp();

		fh.post("http://shop-api.example/index.php?m=Czdpfb&a=getcat", params, new AjaxCallBack<Object>() {

			@SuppressLint("DefaultLocale")
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("获取一级分类返回结果", (String) t);

				Gson gson = new Gson();
				try {
					HttpResult res = gson.fromJson((String) t, HttpResult.class);

					// Result "1" marks a category list; other results only hide the spinner.
					if (res.getResult().equals("1")) {

						GetGroupMemberBean bean = gson.fromJson((String) t, GetGroupMemberBean.class);
						if (bean.data != null) {
							// A fresh list replaces the previous one, so a reload never mixes rows
							// from two levels.
							SourceDateList = new ArrayList<GetGroupMemberBean.GroupMemberBean>();

							for (int j = 0; j < bean.data.size(); j++) {
								// When flag is "1" on the first level, category "5" is left out of
								// the list.
								if ("1".equals(type) && grade == 1) {
									if (!bean.data.get(j).getCat_id().equals("5")) {
										GetGroupMemberBean.GroupMemberBean catBean = new GetGroupMemberBean.GroupMemberBean();
										String pinyin = characterParser.getSelling(bean.data.get(j).getCat_name());
										// The sort letter is the uppercased first pinyin letter,
										// or "#" when that is not A–Z, e.g. a name whose pinyin
										// starts with "b" gets "B" and one starting with a digit
										// gets "#".
										String sortString = pinyin.substring(0, 1).toUpperCase();
										catBean.setCat_id(bean.data.get(j).getCat_id());
										catBean.setCat_name(bean.data.get(j).getCat_name());
										// 正则表达式，判断首字母是否是英文字母
										if (sortString.matches("[A-Z]")) {
											catBean.setSortLetters(sortString
													.toUpperCase());
										} else {
											catBean.setSortLetters("#");
										}
										SourceDateList.add(catBean);
										// The list is re-sorted and a new adapter is attached
										// after every added row, so after the loop the view shows
										// the whole sorted list.
										Collections.sort(SourceDateList,
												pinyinComparator);
										Log.e("SourceDateList.size", SourceDateList.size() + "");
										adapter = new SortGroupMemberAdapter(
												MyStoreClfyActivity.this,
												SourceDateList);
										sortListView.setAdapter(adapter);
									}
								} else {
									GetGroupMemberBean.GroupMemberBean catBean = new GetGroupMemberBean.GroupMemberBean();
									String pinyin = characterParser.getSelling(bean.data.get(j).getCat_name());
									String sortString = pinyin.substring(0, 1).toUpperCase();
									catBean.setCat_id(bean.data.get(j).getCat_id());
									catBean.setCat_name(bean.data.get(j).getCat_name());
									// 正则表达式，判断首字母是否是英文字母
									if (sortString.matches("[A-Z]")) {
										catBean.setSortLetters(sortString
												.toUpperCase());
									} else {
										catBean.setSortLetters("#");
									}
									SourceDateList.add(catBean);
									Collections.sort(SourceDateList,
											pinyinComparator);
									Log.e("SourceDateList.size", SourceDateList.size() + "");
									adapter = new SortGroupMemberAdapter(
											MyStoreClfyActivity.this,
											SourceDateList);
									sortListView.setAdapter(adapter);
								}
							}

							// onChange is installed only after the list and adapter exist, because
							// its scroll handler reads SourceDateList.
							onChange();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				pbWait.setVisibility(View.GONE);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// On network failure the spinner is hidden and a toast shown, and SourceDateList
				// keeps its previous value.
				pbWait.setVisibility(View.GONE);
				CustomToast.showToast(MyStoreClfyActivity.this, "网络出现状况，请检查网络", 1500);
			}

		});
	}

	/**
	 * Same request and list building as getFirstGrade's general branch, but it always sends grade
	 * and did, never drops category "5", and shows a shorter failure toast.
	 */
	public void getSecondGrade() {
		AjaxParams params = new AjaxParams();
		params.put("grade", grade + "");
		params.put("did", did);

		// 系统参数
		params.put("appid", "2016");
		params.put("appselect", "cz2016");

		FinalHttp fh = new FinalHttp();

		fh.post("http://shop-api.example/index.php?m=Czdpfb&a=getcat", params, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("二级分类服务端返回结果", (String) t);

				Gson gson = new Gson();
				try {
					HttpResult res = gson.fromJson((String) t, HttpResult.class);

					if (res.getResult().equals("1")) {

						GetGroupMemberBean bean = gson.fromJson((String) t, GetGroupMemberBean.class);
						if (bean.data != null) {
							SourceDateList = new ArrayList<GetGroupMemberBean.GroupMemberBean>();

							for (int j = 0; j < bean.data.size(); j++) {
								GetGroupMemberBean.GroupMemberBean catBean = new GetGroupMemberBean.GroupMemberBean();
								String pinyin = characterParser.getSelling(bean.data.get(j).getCat_name());
								String sortString = pinyin.substring(0, 1).toUpperCase();
								catBean.setCat_id(bean.data.get(j).getCat_id());
								catBean.setCat_name(bean.data.get(j).getCat_name());
								// 正则表达式，判断首字母是否是英文字母
								if (sortString.matches("[A-Z]")) {
									catBean.setSortLetters(sortString.toUpperCase());
								} else {
									catBean.setSortLetters("#");
								}
								SourceDateList.add(catBean);
								Collections.sort(SourceDateList, pinyinComparator);
								Log.e("SourceDateList.size", SourceDateList.size() + "");
								adapter = new SortGroupMemberAdapter(MyStoreClfyActivity.this, SourceDateList);
								sortListView.setAdapter(adapter);
							}

							onChange();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				pbWait.setVisibility(View.GONE);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				pbWait.setVisibility(View.GONE);
				CustomToast.showToast(MyStoreClfyActivity.this, "网络出现状况，请检查网络", 1000);
			}

		});
	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * 
	 * @param filterStr
	 */
	private void filterData(String filterStr) {
		// filterData matches against SourceDateList and pushes the result into the existing
		// adapter; it requires adapter to be set.
		List<GetGroupMemberBean.GroupMemberBean> filterDateList = new ArrayList<GetGroupMemberBean.GroupMemberBean>();

		if (TextUtils.isEmpty(filterStr)) {
			// An empty filter reuses SourceDateList itself, so the sort below reorders the full
			// list in place.
			filterDateList = SourceDateList;
			tvNoCategory.setVisibility(View.GONE);
		} else {
			filterDateList.clear();
			for (GetGroupMemberBean.GroupMemberBean sortModel : SourceDateList) {
				String name = sortModel.getCat_name();
				// A row matches when its name contains the text or its pinyin starts with it; both
				// tests are case-sensitive as written.
				if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}

		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		adapter.updateListView(filterDateList);
		// The empty hint is shown only while no row matches the filter.
		if (filterDateList.size() == 0) {
			tvNoCategory.setVisibility(View.VISIBLE);
		} else {
			tvNoCategory.setVisibility(View.GONE);
		}
	}

	@Override
	public Object[] getSections() {
		// No section array is offered; sections here are the sort letters' char codes, used
		// directly by the two methods below.
		return null;
	}

	/**
	 * 根据ListView的当前位置获取分类的首字母的Char ascii值
	 */
	@Override
	public int getSectionForPosition(int position) {
		// Returns the sort letter's char code, e.g. "B" gives 66 and "#" gives 35.
		return SourceDateList.get(position).getSortLetters().charAt(0);
	}

	/**
	 * 根据分类的首字母的Char
	 * ascii值获取其第一次出现该首字母的位置
	 */
	@SuppressLint("DefaultLocale")
	@Override
	public int getPositionForSection(int section) {
		// Linear scan for the first row with the section's letter; because the list is kept
		// sorted, that row is the start of the section, and -1 means the letter is absent.
		for (int i = 0; i < SourceDateList.size(); i++) {
			String sortStr = SourceDateList.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}
}
