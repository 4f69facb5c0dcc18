/*
 * Lazily created singleton that loads a province-to-cities table once from the app asset
 * "provinces_cities_list", parsing its UTF-8 JSON with Gson into Province objects held in a static
 * list. getProvinces returns the province names in file order. getProvinceAssociatedCities returns
 * the city array of the first province whose name matches, ignoring case. If the asset can't be
 * read, the list stays null and both lookups return null.
 */
package com.symevia.chinese.manager;

import android.content.Context;

import com.google.gson.Gson;
import com.symevia.chinese.manager.mode.Province;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ProvincesCityesManager {

    private static ProvincesCityesManager mManager;
    private static List<Province> mSourceData;

    /**
     * The context is used only on the first call, to open the asset; later calls ignore it.
     */
    public static ProvincesCityesManager getInstance(Context context) {
        if(mManager==null) {
            mManager=new ProvincesCityesManager();
            initSourceData(context);
        }
        return mManager;
    }

    private static void initSourceData(Context context) {
        String fileContent=readAssetsTxt(context,"provinces_cities_list");
        if (fileContent!=null) {
            // Arrays.asList gives a fixed-size list backed by the parsed array.
            mSourceData=Arrays.asList(new Gson().fromJson(fileContent,Province[].class));
        }
    }

    public String[] getProvinceAssociatedCities(String provice) {
        if (mSourceData==null||mSourceData.size()<1) {
            return null;
        }
        for (int i = 0; i < mSourceData.size(); i++) {
            if (provice.equalsIgnoreCase(mSourceData.get(i).getName())) {
                return mSourceData.get(i).getChild();
            }
        }
        // No match, including a province missing from the file, gives null rather than an empty
        // array.
        return null;
    }

    public List<String> getProvinces() {
        if (mSourceData==null||mSourceData.size()<1) {
            return null;
        }

        List<String> nameList=new ArrayList<>();

        for (int i = 0; i < mSourceData.size(); i++) {
            nameList.add(mSourceData.get(i).getName());
        }

        return nameList;
    }

    private static String readAssetsTxt(Context context, String fileName){
        try {
            //Return an AssetManager instance for your application's package
            InputStream is = context.getAssets().open(fileName);
            // The buffer is sized from available() and filled by a single read.
            int size = is.available();
            // Read the entire asset into a local byte buffer.
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            // Convert the buffer into a string.
            return new String(buffer, "utf-8");
        } catch (IOException e) {
            // An unreadable asset yields null, which leaves mSourceData unset for the life of the
            // singleton.
            return null;
        }
    }
}
