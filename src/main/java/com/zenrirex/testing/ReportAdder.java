package com.zenrirex.testing;

import android.net.Uri;

import java.util.ArrayList;

/**
 * Implementers append their own lines to sb, ending each with line, and may add file URIs to
 * extraFiles.
 */
public interface ReportAdder {
	
	public void onFinished();
	public void addToReport(StringBuilder sb, String line,ArrayList<Uri> extraFiles);
}
