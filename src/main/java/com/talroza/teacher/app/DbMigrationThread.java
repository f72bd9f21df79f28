/*
 * One-time rebuild gated by the "1.2.0" preference. For the shared database, and for the per-user
 * database named from the token when a user is stored, all UserInfo rows are read, the table is
 * dropped and recreated, and the rows are written back. The flag is set only when no DbException
 * occurs, so a failed run repeats on the next launch.
 */
package com.talroza.teacher.app;

import com.talroza.teacher.bean.UserInfo;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

class DbMigrationThread extends Thread {

	final AppContext appContext;

	DbMigrationThread(AppContext appContext) {
		this.appContext = appContext;
	}

	@Override
	public void run() {
	    boolean upgradesuccess = AppContext.get("1.2.0", false);
	    if(!upgradesuccess)
		{
		    DbUtils db;
			db = DbUtils.create(appContext, "huanxin_UserInfo.db");
	        List<UserInfo> list=null;
	        try {
	        	list = db.findAll(UserInfo.class);
	        	// Empty tables are left untouched.
	        	if(list!=null&&list.size()>0){
	        		db.dropTable(UserInfo.class);
		        	db.createTableIfNotExist(UserInfo.class);
		        	db.saveOrUpdateAll(list);
	        	}
				
				if(AppContext.getUserInfo()!=null){
					db = DbUtils.create(appContext,
		                    AppContext.getUserInfo().getToken() + "_message.db");
					list = db.findAll(UserInfo.class);
					if(list!=null&&list.size()>0){
						db.dropTable(UserInfo.class);
			        	db.createTableIfNotExist(UserInfo.class);
			        	db.saveOrUpdateAll(list);
					}
				}
				
				AppContext.set("1.2.0", true);
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
	       
	}

}
