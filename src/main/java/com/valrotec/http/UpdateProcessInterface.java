package com.valrotec.http;

/**
 * Receives the download progress of DownLoadAPK in percent.
 */
public interface UpdateProcessInterface {

	void processUpate(int progress);

}
