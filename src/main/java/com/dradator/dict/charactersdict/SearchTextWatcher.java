/*
 * Refreshes the pinyin search results on every text change by querying the screen's database
 * loader and refilling its adapter.
 */
package com.dradator.dict.charactersdict;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

import com.dradator.common.engine.JFillStatus;
import com.dradator.common.engine.JItem;
import com.dradator.common.engine.JItemInf;
import com.dradator.common.engine.JItemList;

import java.util.ArrayList;

class SearchTextWatcher implements TextWatcher {

    final JFrameSearchPinYin frame;

    SearchTextWatcher(JFrameSearchPinYin frame) {
        this.frame = frame;
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Empty or null text does nothing, so clearing the box leaves the last results on screen.
        if (s != null && s.length() > 0) {
            JItemList list = new JItemList();
            if (frame.dbLoader != null) {
                // The typed text gets % appended, so typing ma asks for ma%. Only a fill_sucess
                // result replaces the list; otherwise the old items stay.
                if (frame.dbLoader.selectPinYin(s + "%", list) == JFillStatus.fill_sucess) {
                    frame.adapter.clearAllItem();
                    ArrayList<JItemInf> list2 = list.getList();
                    for (JItemInf t: list2) {
                        JItem item = new JItem();
                        // Each row shows the character and its pinyin joined by a space; for
                        // example, zi 妈 and pinyin ma give 妈 ma.
                        item.setData("keyword", (String)t.getData("zi") + " " + (String)t.getData("pinyin"));
                        item.setData("title", "");
                        item.setData("zi", t.getData("zi"));
                        frame.adapter.addItem(item);
                    }
                    frame.adapter.notifyDataSetChanged();
                } else {
                    Log.e("FIL_MESSAGE", "db is not open.");
                }
            } else {
                Log.e("FIL_MESSAGE", "db is not initial.");
            }
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void afterTextChanged(Editable s) {
    }

}
