/*
 * Serves one local file over HTTP, chosen by the value in the request's query string: either the
 * audio path or the image path held in two public fields. AndroidUtil's address builders store a
 * path here through the setters and return a matching address, so each request streams whatever
 * path was last set for its kind. A file that cannot be opened gives a 404 with an empty body, and
 * a missing or unknown type gives an empty default reply.
 */
package com.me.app.mediacast.service;

import com.me.app.mediacast.util.ContentHelper;

import fi.iki.elonen.NanoHTTPD;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class MediaCastServer extends NanoHTTPD {

	/**
	 * Starts empty, so an audio request made before any path is set fails to open and gets the
	 * 404.
	 */
	public String randUrn="";
	public String randImage="";
	public MediaCastServer(int port) {
		super(port);
	}

	/* 
	 * Serve is called to process the request and pipe the data to the caller
	 */
	@Override
	public Response serve(IHTTPSession session) {
		InputStream fis = null;
		session.getMethod();
		session.getUri();
		String mediaType = getMediaType(session);
		Response response;
		if (mediaType.equals(ContentHelper.MEDIA_TYPE_AUDIO)) {
			File media=new File(randUrn);
			try {
				fis = new FileInputStream(media);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		    response = fis == null ? newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "")
		    		: newChunkedResponse(Response.Status.OK, "audio/mpeg", fis);
		} else if (mediaType.equals(ContentHelper.MEDIA_TYPE_IMAGE)) {
			File media=new File(randImage);
			try {
				fis = new FileInputStream(media);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		    response = fis == null ? newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "")
		    		: newChunkedResponse(Response.Status.OK, "image/gif,image/png,image/jpeg", fis);
		} else {
	    	response = newFixedLengthResponse("");
	    }
		return response;		
	}

	/**
	 * Splits the whole raw query on '=' and returns the second piece, ignoring the parameter name:
	 * "type=X" gives "X", but "type=X&y=1" gives "X&y", which matches neither type.
	 */
	private String getMediaType(IHTTPSession session) {
		String queryString = session.getQueryParameterString();
		if (queryString == null) {
			return "";
		}
		String[] query = queryString.split("=");
		return (query.length > 1 ? query[1] : "");
	}

	public String getRandUrn() {
		return randUrn;
	}

	public void setRandUrn(String randUrn) {
		this.randUrn = randUrn;
	}

	public String getRandImage() {
		return randImage;
	}

	public void setRandImage(String randImage) {
		this.randImage = randImage;
	}

}
