/*
 * Lazily creates one shared manager that turns URLs into Retrofit calls on an ApiService from
 * RetrofitFactory. createCall issues a GET through getString and createCallWithParams issues a
 * form POST through postFields, and each rebuilds the static service first.
 */
package com.galvovex.product.api4;

import java.util.HashMap;

import retrofit2.Call;

import com.galvovex.product.http.ApiService;
import com.galvovex.product.http.RetrofitFactory;

public class ApiManager {
	private static volatile ApiManager instance;
	private static ApiService service;

	private ApiManager() {
	}

	public static ApiManager getInstance() {
		if (instance == null) {
			synchronized (ApiManager.class) {
				// The second check inside the lock lets a thread that waited return the instance
				// another thread just built.
				if (instance != null)
					return instance;
				instance = new ApiManager();
				service = RetrofitFactory.createService(ApiService.class);
			}
		}

		return instance;
	}

	public Call createCall(String url) {
		service = RetrofitFactory.createService(ApiService.class);
		return service.getString(url);
	}

	public Call createCallWithParams(String url, HashMap<String, String> params) {
		service = RetrofitFactory.createService(ApiService.class);
		return service.postFields(url, params);
	}

}
