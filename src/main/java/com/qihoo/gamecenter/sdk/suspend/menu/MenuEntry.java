/*
 * Builds one menu entry from a menu name and its JSON text. fromJson checks the name with
 * isKnownName, which relies on getCode returning a nonzero code. It then sets key and kind from
 * the name, and label, summary and icon URL from the JSON, with getDisplayName supplying the label
 * when the JSON has none. getCode and getDisplayName match the same eleven names, ignoring case,
 * so a name added to one table must be added to the other. Config, items, children and expanded
 * are set only through their setters, and fromJson leaves them alone.
 */
package com.qihoo.gamecenter.sdk.suspend.menu;

import android.text.TextUtils;

import org.json.JSONObject;

import java.util.ArrayList;

public class MenuEntry
{
    private String key;
    /**
     * Code from getCode for the key; fromJson never stores 0 here because it rejects unknown names
     * before setting it.
     */
    private int kind;
    private SuspendConfig config;
    private String label;
    
    private String summary;
    private String iconUrl;
    
    private boolean expanded;
    private java.util.ArrayList items;
    
    private java.util.ArrayList children;
    
    /**
     * Fills entry (a new one when null) from the JSON data for a known name: key, kind, label
     * (the display name when data has none), summary and icon URL. Unknown names give null.
     */
    public static MenuEntry fromJson(String data, MenuEntry entry, String name)
    {
        if (!isKnownName(name)) {
            return null;
        }
        // Malformed or null data falls back to an empty object. Every field then takes its
        // default: the label comes from getDisplayName, and summary and icon URL are the empty
        // string that optString returns for a missing key.
        JSONObject json;
        try {
            json = new JSONObject(data);
        } catch (Exception ex) {
            json = new JSONObject();
        }
        // A caller-supplied entry is reused, so only these five fields are overwritten and any
        // config, items, children and expanded state it held survives.
        if (entry == null) {
            entry = new MenuEntry();
        }
        // The key keeps the caller's casing, so "Wallet" is stored as "Wallet" even though the
        // code lookup matched "wallet".
        entry.setKey(name);
        entry.setKind(getCode(name));
        // The fallback applies only when "label" is absent, so an explicit empty label in the JSON
        // stays empty. With data "{}" and name "GIFT", the label is getDisplayName("GIFT"), which
        // is the same as for "gift".
        entry.setLabel(json.optString("label", getDisplayName(name)));
        entry.setSummary(json.optString("summary"));
        entry.setIconUrl(json.optString("icon_url"));
        return entry;
    }
    
    public static boolean isKnownName(String name)
    {
        // A null or empty name fails the first test; otherwise the name is known exactly when
        // getCode finds it in its table.
        if ((!TextUtils.isEmpty(name)) && (getCode(name) != 0)) {
            return true;
        }
        return false;
    }
    
    // Maps a menu name to its code; 0 for unknown names
    public static int getCode(String name)
    {
        // compareToIgnoreCase gives 0 for strings equal apart from case, so "BBS" and "bbs" get
        // the same code. The checks run top to bottom and the first match wins.
        if (!TextUtils.isEmpty(name))
        {
            if ("wallet".compareToIgnoreCase(name) == 0) {
                return 67108999;
            }
            if ("gift".compareToIgnoreCase(name) == 0) {
                return 67108973;
            }
            if ("service".compareToIgnoreCase(name) == 0) {
                return 67109015;
            }
            if ("activity".compareToIgnoreCase(name) == 0) {
                return 67108935;
            }
            if ("officialsite".compareToIgnoreCase(name) == 0) {
                return 67109038;
            }
            if ("strategy".compareToIgnoreCase(name) == 0) {
                return 67109033;
            }
            if ("bbs".compareToIgnoreCase(name) == 0) {
                return 67108937;
            }
            if ("friend".compareToIgnoreCase(name) == 0) {
                return 67108967;
            }
            if ("gold".compareToIgnoreCase(name) == 0) {
                return 67108976;
            }
            if ("vmall".compareToIgnoreCase(name) == 0) {
                return 67109035;
            }
            if ("webview".compareToIgnoreCase(name) == 0) {
                return 67109040;
            }
        }
        return 0;
    }
    
    /**
     * Same names and matching as getCode. Returns "" for unknown or empty names, a case fromJson
     * never reaches because it rejects such names first.
     */
    public static String getDisplayName(String name)
    {
        if (!TextUtils.isEmpty(name))
        {
            if ("wallet".compareToIgnoreCase(name) == 0) {
                return "代金券";
            }
            if ("gift".compareToIgnoreCase(name) == 0) {
                return "我的礼包";
            }
            if ("service".compareToIgnoreCase(name) == 0) {
                return "贴心客服";
            }
            if ("activity".compareToIgnoreCase(name) == 0) {
                return "活动专区";
            }
            if ("officialsite".compareToIgnoreCase(name) == 0) {
                return "官网";
            }
            if ("strategy".compareToIgnoreCase(name) == 0) {
                return "攻略";
            }
            if ("bbs".compareToIgnoreCase(name) == 0) {
                return "游戏论坛";
            }
            if ("friend".compareToIgnoreCase(name) == 0) {
                return "我的好友";
            }
            if ("gold".compareToIgnoreCase(name) == 0) {
                return "金币商城";
            }
            if ("vmall".compareToIgnoreCase(name) == 0) {
                return "Vip特权";
            }
            if ("webview".compareToIgnoreCase(name) == 0) {
                return "推广";
            }
        }
        return "";
    }
    
    /**
     * Returns the stored list itself, which stays null until setChildren runs; changes made
     * through it show up in this entry.
     */
    public ArrayList getChildren()
    {
        return children;
    }
    
    public void setKind(int kind)
    {
        this.kind = kind;
    }
    
    public void setConfig(SuspendConfig config)
    {
        this.config = config;
    }
    
    public void setChildren(ArrayList children)
    {
        this.children = children;
    }
    
    
    public void setExpanded(boolean expanded)
    {
        this.expanded = expanded;
    }
    
    public int getKind()
    {
        return this.kind;
    }
    
    public void setItems(ArrayList items)
    {
        this.items = items;
    }
    
    public ArrayList getItems()
    {
        return this.items;
    }
    
    public String getLabel()
    {
        return this.label;
    }
    
    public void setKey(String key)
    {
        this.key = key;
    }
    
    public SuspendConfig getConfig()
    {
        return this.config;
    }
    
    public void setLabel(String label)
    {
        this.label = label;
    }
    
    public String getSummary()
    {
        return this.summary;
    }
    
    public void setSummary(String summary)
    {
        this.summary = summary;
    }
    
    public String getIconUrl()
    {
        return this.iconUrl;
    }
    
    public void setIconUrl(String iconUrl)
    {
        this.iconUrl = iconUrl;
    }
}
