package com.dratedex.middleware;

import java.io.Serializable;

/**
 * Serializable callback pair. Failures receive a message text, usually one from YWConstant.
 */
public interface Response<D> extends Serializable{

	/**
	 * request is success
	 * @param d
	 */
    public void onSuccess(D d);


    /**
     * 请求失败
     *
     * @param msg
     */
    public void onFailure(String msg);
}
