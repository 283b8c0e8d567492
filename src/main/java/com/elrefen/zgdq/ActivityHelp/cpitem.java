package com.elrefen.zgdq.ActivityHelp;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/** One lottery's latest draw. */
public class cpitem {
	private String name;
	private String date;
	private List<String> numlist = new ArrayList<String>();

	/** numbers holds the drawn numbers in order, parted by anything that is not a digit. */
	public cpitem(String numbers, String date, Bitmap logo, String name) {
		this.name = name;
		this.date = date;
		for (String number : numbers.split("[^0-9]+")) {
			if (number.length() > 0) {
				numlist.add(number);
			}
		}
	}

	public String getName() {
		return name;
	}

	public String getDate() {
		return date;
	}

	public List<String> getNumlist() {
		return numlist;
	}
}
