/*
 * A checked exception carrying the HTTP status and the numeric error code apart from the message.
 * Route handlers throw it to refuse a request, and badParameter and notFound build the common 400
 * and 404 cases.
 */
package stubs.server;

/**
 * Part of the stand-in for the Fansbook backend: a refused request, answered as
 * {"error_code":code,"error":message} with the given HTTP status.
 */
final class ApiError extends Exception {

	private static final long serialVersionUID = 1L;

	static final int INVALID_TOKEN = 10210;
	static final int LOGIN_REQUIRED = 10212;
	static final int INVALID_REFRESH_TOKEN = 10213;
	static final int BAD_PASSWORD = 10217;
	static final int EMAIL_EXISTS = 10218;
	static final int ALREADY_BOUND = 10219;
	static final int BAD_PARAMETER = 10001;
	static final int NOT_FOUND = 10404;
	static final int VIP_ONLY = 10301;
	static final int NOT_ENOUGH_POINTS = 10302;
	static final int BLOCKED = 10303;

	final int status;
	final int code;

	ApiError(int status, int code, String message) {
		super(message);
		this.status = status;
		this.code = code;
	}

	static ApiError badParameter(String message) {
		return new ApiError(400, BAD_PARAMETER, message);
	}

	static ApiError notFound(String what) {
		return new ApiError(404, NOT_FOUND, what + " not found");
	}
}
