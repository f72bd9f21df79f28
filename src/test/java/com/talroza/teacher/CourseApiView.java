/*
 * Fetches a course's detail from the backend's teacher/course/detail endpoint by its id and
 * returns the response's data field as JSON text.
 */
package com.talroza.teacher;

import com.alibaba.fastjson.JSONObject;

import java.io.InputStream;
import java.net.URL;

import backend.Backend;

/** A course as the backend stand-in answers its detail. */
class CourseApiView {
	static String of(Backend backend, JSONObject course) throws Exception {
		InputStream in = new URL(backend.baseUrl() + "teacher/course/detail?id=" + course.get("id")).openStream();
		return JSONObject.parseObject(new String(in.readAllBytes(), "UTF-8")).getString("data");
	}
}
