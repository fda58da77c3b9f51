// Stand-in for the router library's RouterCallback: answer of a navigate call.
package com.zenderix.router;

public abstract class RouterCallback<T> {

    public abstract void callback(Result<T> result);

    public static class Result<T> {
        private final int code;
        private final T data;

        /** Success (code 0). */
        public Result(T data) {
            this(0, data);
        }

        public Result(int code, T data) {
            this.code = code;
            this.data = data;
        }

        public int getCode() {
            return code;
        }

        public T getData() {
            return data;
        }
    }
}
