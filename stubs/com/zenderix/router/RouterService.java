// Stand-in for the router library's RouterService: marker of a bundle's route interface.
package com.zenderix.router;

public interface RouterService {
}
