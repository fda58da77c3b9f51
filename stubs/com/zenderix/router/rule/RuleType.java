// Stand-in for the router library's RuleType: how a route is served.
package com.zenderix.router.rule;

public enum RuleType {
    METHOD, ACTIVITY
}
