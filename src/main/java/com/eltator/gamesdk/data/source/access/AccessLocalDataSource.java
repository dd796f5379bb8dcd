/*
 * Local storage contract for login history: it loads saved LoginInfo entries and saves or deletes
 * Access records, each call taking a Context.
 */
package com.eltator.gamesdk.data.source.access;

import android.content.Context;

import com.eltator.gamesdk.model.vo.Access;
import com.eltator.gamesdk.net.model.LoginInfo;

import java.util.List;

public interface AccessLocalDataSource {

	/**
	 * 从本地加载登录列表
	 */
	List<LoginInfo> loadLocalHistoryAccess(Context context);

	/**
	 *  保存历史登录记录到本地
	 */
	void saveAccess(Context context, Access userData);

	void deleteAccess(Context context, Access userData);

}
