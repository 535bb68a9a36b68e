package com.netease.filepicker.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ImageThumbnailTest {

	@Test
	public void fixedAspectUrlCarriesModeAndSize() {
		assertEquals("http://img.example/a.jpg?fop=imageView/0/w/100/h/60",
				new FixedAspectThumbnail(100, 60).getUrl("http://img.example/a.jpg"));
	}

	@Test
	public void relativeAspectUrlCarriesLongAndShortSide() {
		assertEquals("a.png?fop=imageView/2/l/300/s/150/f/png",
				new RelativeAspectThumbnail(ImageThumbnail.MODE.AT_MOST, 300, 150, ImageThumbnail.FORMAT.PNG, 90)
						.getUrl("a.png"));
	}

	@Test
	public void urlEndingInSlashLosesTheSlashAndGetsNoParameters() {
		assertEquals("http://img.example/dir", new FixedAspectThumbnail(100, 60).getUrl("http://img.example/dir/"));
	}

	@Test
	public void qualityOnlyForJpegWithinRange() {
		assertEquals("a?fop=imageView/1/w/200/f/jpeg/q/80",
				new FixedAspectThumbnail().setWidth(200).setMode(ImageThumbnail.MODE.AT_LEAST).setQuality(80).getUrl("a"));
		assertEquals("a?fop=imageView/0/w/200/f/jpeg",
				new FixedAspectThumbnail(0, 200, ImageThumbnail.INVALID_SIZE, ImageThumbnail.FORMAT.JPEG, 101).getUrl("a"));
	}
}
