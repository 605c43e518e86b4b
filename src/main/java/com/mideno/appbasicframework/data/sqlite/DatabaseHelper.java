/*
 * Singleton wrapper over an xUtils DbUtils instance taken from MyAppLication. It offers save,
 * query, update and delete helpers for Consumer rows scoped by agent code and for cached URL rows.
 * getDatabaseHelper creates the helper and fetches the shared DbUtils on first use; every method
 * uses that static DbUtils, so it must have been called first. Database errors are printed, not
 * rethrown, and queries then return null.
 */
package com.mideno.appbasicframework.data.sqlite;

import android.text.TextUtils;

import com.github.lzyzsd.jsbridge.cache.ResourceUrlCache;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.mideno.appbasicframework.beans.UpdateCacheUrl;
import com.mideno.appbasicframework.common.MyAppLication;

import java.util.Collection;
import java.util.List;

public class DatabaseHelper {

	private static DatabaseHelper	databaseHelper;

	private static DbUtils mDbUtil;

	/**
	 * The two null checks are separate, so a DbUtils still null after one call is fetched again on
	 * the next.
	 */
	public static DatabaseHelper getDatabaseHelper() {
		if (databaseHelper == null) {
			databaseHelper = new DatabaseHelper();

		}
		if (mDbUtil == null) {
			mDbUtil = MyAppLication.getDbUtilsInstance();
		}
		return databaseHelper;
	}

	public void SaveToDatabase(List<Consumer> consumerList,
			Class<?> consomptionClass, String agentCode) {
		try {
			for (int i = 0; i < consumerList.size(); i++) {
				Consumer consumer = consumerList.get(i);
				Consumer cons = null;

				// The inner catch skips one failing row and lets the loop go on; the outer catch
				// covers errors such as a null list.
				try {
					// The lookup, like the updates below, is limited to rows with the given agentCode.
					cons = mDbUtil.findFirst(Selector.from(Consumer.class).where("cusCode","=",consumer.getCusCode()).and("agentCode","=",agentCode));
					if (cons != null) {
						// Same address: stored coordinates are kept. Changed address: Latitude and
						// Longitude are overwritten too. A null field equals only a null one.
						if (TextUtils.equals(cons.getAddress(), consumer.getAddress())
								&& TextUtils.equals(cons.getAddressprovince(), consumer.getAddressprovince())
								&& TextUtils.equals(cons.getAddresscountry(), consumer.getAddresscountry())
								&& TextUtils.equals(cons.getAddresscity(), consumer.getAddresscity())
								) {
							mDbUtil.update(consumer,
									WhereBuilder.b("agentCode", "=", agentCode)
											.and("cusCode", "=", consumer.getCusCode())
											,
									"sex","address","addressprovince","addresscity","addresscountry","entryagent","addresscountry");
						} else {
							mDbUtil.update(
									consumer,
									WhereBuilder
											.b("agentCode", "=", agentCode)
											.and("cusCode", "=", consumer.getCusCode())
											,
									"sex","address","addressprovince",
									"addresscity","addresscountry","entryagent","addresscountry",
									"latitude", "longitude");
						}

					} else {
						// No stored row exists for this customer under this agent, so it is
						// inserted as new.
						mDbUtil.save(consumer);
					}
				} catch (DbException e) {
					e.printStackTrace();
				}

			}

		} catch (Exception e) {
			System.out.println("charushibai2======="+e.toString());
			e.printStackTrace();
		}

	}

	public void SaveToDatabase(List<?> rows,
			Class<?> consomptionClass) {
		try {
			// Inserts every row as new without checking for stored ones.
			mDbUtil.saveAll(rows);
		} catch (Exception e) {

			System.out.println("SaveToDatabase==Class====="+e.toString());
			e.printStackTrace();
		}

	}
	
	public void deleteCacheUrl(Class<?> consomptionClass,String id,String cacheUrl){
		try {
			// id is a column name, so the filter is <id> = cacheUrl; for example, id "url" removes
			// rows whose url equals cacheUrl.
			mDbUtil.delete(consomptionClass, WhereBuilder.b(id, "=", cacheUrl));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public List<?> getDatabase(Class<?> consomptionClass,String id,String cacheUrl){
		List<?> list = null;
		try {
			// Returns null, not an empty list, when the query fails.
			list = mDbUtil.findAll(Selector.from(consomptionClass).where(id,"=",cacheUrl));
		} catch (DbException e) {
			System.out.println("chaxunshibai======="+e.toString());
			e.printStackTrace();
		}
		return list;
		
	}
	
	public List<?> getDatabase(Class<?> consomptionClass){
		List<?> list = null;
		try {
			list = mDbUtil.findAll(Selector.from(consomptionClass));
		} catch (DbException e) {
		
			System.out.println("chaxunshibai======="+e.toString());
			e.printStackTrace();
		}
		return list;
		
	}
	
	
	
	
	
	@SuppressWarnings("unchecked")
	public void SaveToCacheUrl(List<UpdateCacheUrl> cacheUrls,
			Class<?> consomptionClass) {
		List<?> listCacheUrl = null;
		try {
			listCacheUrl = mDbUtil
					.findAll(consomptionClass);
			// Stored rows are appended to the caller's list, so that list is changed. Every url
			// then goes into ResourceUrlCache.upCacheUrl before the combined list is saved: stored
			// rows are updated in place, new ones inserted.
			if (listCacheUrl != null && listCacheUrl.size() > 0)
				cacheUrls.addAll((Collection<? extends UpdateCacheUrl>) listCacheUrl);
			for (int i = 0; i < cacheUrls.size(); i++)
				ResourceUrlCache.upCacheUrl.add(cacheUrls.get(i).getUrl());

			mDbUtil.saveOrUpdateAll(cacheUrls);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void deleteCacheUrl(Class<?> consomptionClass, String cacheUrl) {
		try {
			// Same as the three-argument deleteCacheUrl with the column fixed to url.
			mDbUtil.delete(consomptionClass,
					WhereBuilder.b("url", "=", cacheUrl));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public List<Consumer> getDatabase(Class<?> consomptionClass,
			String agentCode) {
		List<Consumer> consumerList = null;
		try {
			consumerList = mDbUtil.findAll(Selector.from(consomptionClass)
					.where("agentCode", "=", agentCode));
		} catch (DbException e) {
			System.out.println("chaxunshibai======="+e.toString());
			e.printStackTrace();
		}
		return consumerList;

	}

	public List<Consumer> searchFromDB(Class<?> consomptionClass, String agentCode,
			String inputStr) {
		List<Consumer>consumerList=null;
		try {
			// AND binds tighter than OR: (customerName LIKE %s% AND agentCode = a) OR (sortLetters
			// LIKE s% AND entryagent = a). For s "li", a name containing "li" under agent a
			// matches, as does a row entered by a whose sortLetters start with "li".
			consumerList = mDbUtil
					.findAll(Selector
							.from(consomptionClass)
							.where("customerName","like","%" + inputStr + "%")
							.and("agentCode","=",agentCode)
							.or("sortLetters","like",inputStr+"%")
							.and("entryagent","=",agentCode));
		} catch (DbException e) {
			e.printStackTrace();
		}
		
		return consumerList;
	}

	public void delteDB(Class<?> consomptionClass, String agentCode,
			Consumer consumer) {
		try {
			// Besides agentCode, all five Consumer fields must match, so a row differing in any
			// one of them is kept.
			mDbUtil.delete(
					consomptionClass,
					WhereBuilder.b("agentCode", "=", agentCode)
							.and("customerName", "=", consumer.getCustomerName())
							.and("iDNo", "=", consumer.getiDNo())
							.and("iDType", "=", consumer.getiDType())
							.and("birthday", "=", consumer.getBirthday())
							.and("sex", "=", consumer.getSex()));
		} catch (DbException e) {
			e.printStackTrace();
		} // 删除数据

	}
	
	public void update(List<Consumer> consumerList,Class<?> consomptionClass,String agentCode){
		for(int i=0;i<consumerList.size();i++){
			Consumer consumer=consumerList.get(i);
			Consumer cons = null;
			try {
				// As in SaveToDatabase, the lookup also filters by agentCode. A null cusCode
				// throws NullPointerException, which is not caught.
				cons = mDbUtil.findFirst(Selector.from(consomptionClass)
						.where("cusCode", "=", consumer.getCusCode().toString()).and("agentCode", "=", agentCode));
				// Saves when no row exists, or when the stored address or province does not
				// contain the new value; String.valueOf turns null into "null". E.g. stored "5
				// Main St Apt 2" and new "5 Main St" with the same province count as unchanged and
				// are skipped.
				if (cons == null) {
					mDbUtil.saveOrUpdate(consumer);
				} else if (!(String.valueOf(cons.getAddress()).contains(String.valueOf(consumer.getAddress()))
						&& String.valueOf(cons.getAddressprovince()).contains(String.valueOf(consumer.getAddressprovince())))) {
					mDbUtil.saveOrUpdate(consumer);
				}
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	public void update(Consumer consumer,String agentCode){
		try {
			// Writes only latitude and longitude to the row matching agentCode and cusCode; a null
			// cusCode throws NullPointerException, which the DbException catch does not handle.
			mDbUtil.update(consumer,
					WhereBuilder
							.b("agentCode", "=", agentCode)
							.and("cusCode", "=", consumer.getCusCode().toString()), "latitude",
					"longitude");
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Matches the agent's rows whose province or city equals cityName, so "X" finds entries with
	 * province X as well as city X.
	 */
	public List<Consumer> City_findAll(String cityName,String agentCode){
		List<Consumer>consumerList=null;
		try {
			// AND binds tighter than OR, so each branch is limited by agentCode.
			consumerList = mDbUtil
					.findAll(Selector
							.from(Consumer.class).where("agentCode", "=", agentCode)
							.and("addressprovince", "=", cityName)
							.or("addresscity", "=", cityName)
							.and("agentCode", "=", agentCode));
		} catch (DbException e) {
			e.printStackTrace();
		}
		
		return consumerList;
	}

}
