package com.welsatec.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the native racing engine's Java face (the engine itself is a native library that
 * is not here). It keeps what it is given so a run can read it.
 */
public class g {
	public static boolean created;
	public static final List<String> console = new ArrayList<String>();
	public static final List<String> input = new ArrayList<String>();
	/** Each purchase result as {iap, result}. */
	public static final List<int[]> results = new ArrayList<int[]>();
	/** The engine's flags that b(n) reads; all false until set. */
	public static final boolean[] flags = new boolean[64];
	public static int width, height, frames;

	public static void onCreate() {
		created = true;
	}

	public static void f(int iap, int result) {
		results.add(new int[] { iap, result });
	}

	public static int i(int n) {
		return n;
	}

	public static void OnConsole(String key, String value) {
		console.add(key + "=" + value);
	}

	public static void OnInputText(String text, int length) {
		input.add(text + ":" + length);
	}

	public static boolean b(int n) {
		return flags[n];
	}

	public static void onSurfaceCreated() {
		frames = 0;
	}

	public static void onSurfaceChanged(int w, int h) {
		width = w;
		height = h;
	}

	public static void onDrawFrame() {
		frames++;
	}
}
