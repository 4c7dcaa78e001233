package com.velraria.kuisbenarsalah.utils;

public class Common {

	// Ad unit ids of the home screen's and the quiz's banners
	public static final String admob_code = "kuis-benar-salah-home";
	public static final String admob_play = "kuis-benar-salah-play";
}
