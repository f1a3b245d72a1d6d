package com.zenrirex.testing;

import android.net.Uri;

import java.util.ArrayList;

/**
 * Implementers append a titled section to sb and may add file URIs to extraFiles.
 */
public interface ReportListener {
	
	public void onFinished();
	public void appendReport(StringBuilder sb, String sectionTitle,ArrayList<Uri> extraFiles);
}
