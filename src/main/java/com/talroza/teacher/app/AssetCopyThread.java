/*
 * Background thread started by AppContext.onCreate that copies three bundled assets to their
 * configured paths, then empties the temporary image directory that onCreate has just created.
 */
package com.talroza.teacher.app;

import com.talroza.teacher.utils.FileUtil;

class AssetCopyThread extends Thread {
	final AppContext appContext;

	AssetCopyThread(AppContext appContext) {
		this.appContext = appContext;
	}

	@Override
	public void run() {
		// 拷贝assets目录下的数据文件（sqlite3)
		FileUtil.copyAssetsFileToSDCard(AppContext.appContext,
				"kecheng.sqlite3", AppConfig.SCHOOLDBPATH);

		FileUtil.copyAssetsFileToSDCard(AppContext.appContext, "city.db",
				AppConfig.CITYDBPATH);

		FileUtil.copyAssetsFileToSDCard(AppContext.appContext,
				"share_teacher.png", AppConfig.IMAGE_SHARESINAPATH);

		FileUtil.clearFileWithPath(AppConfig.DIR_CACHE_IMAGE_TEMP);
	}

}
