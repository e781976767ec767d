package cn.cyrenia.vertify.activity.free.function;

import android.content.Intent;
import android.net.Uri;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.mcd.util.file.SDFileUtils;
import cn.cyrenia.mcd.util.jsonparse.JsonParserUtil;
import cn.cyrenia.mcd.vo.free.FunctionSmsTelAppstoreVo;

/**
 * 应用商店跳转不同应用商店
 */

public class FunctionAppstore {
    /**
     * Relative path, joined to the resource directory with a "/" at the moment startFunctions
     * runs.
     */
    private String path;
    private FunctionSmsTelAppstoreVo data;

    public FunctionAppstore(String path){
        this.path = path;
    }

    public void startFunctions() {
        try {
            String result = SDFileUtils.readFileSD(HQCHApplication.instance.getResourceDir() + "/" + path); // 从缓存文件中取得资源数据
           data = (FunctionSmsTelAppstoreVo) JsonParserUtil.parseJson2Vo(result, FunctionSmsTelAppstoreVo.class);
            if (data.getData_addr_android().startsWith("http://")) {
                Uri uri = Uri.parse(data.getData_addr_android());
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                HQCHApplication.mainActivity.startActivity(it);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
