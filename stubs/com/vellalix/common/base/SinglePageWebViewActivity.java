// Stand-in for the common library's single-page web activity (no registry serves it).
package com.vellalix.common.base;

/**
 * The single-page variant: the same screen, used for pages whose WebModel carries extra headers
 * (a Referer); the base loads the URL with them.
 */
public class SinglePageWebViewActivity extends BaseRedirectWebViewActivity {
}
