package com.sina.framework.statistics.b;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Stand-in of the share SDK (a service): the shared content a platform reports for statistics.
 */
public class f {
    public static class a {
        public String b;
        public ArrayList<String> c = new ArrayList<String>();
        public ArrayList<String> d = new ArrayList<String>();
        public ArrayList<String> e = new ArrayList<String>();
        public ArrayList<Bitmap> f = new ArrayList<Bitmap>();
        public HashMap<String, Object> g;
    }
}
