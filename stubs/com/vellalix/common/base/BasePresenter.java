// Stand-in for the common library's presenter base class (no registry serves it); it holds nothing.
package com.vellalix.common.base;

public class BasePresenter {
}
