/*
 * Declares one public top-level mutable Int named state, starting at zero.
 */
package com.telbenex.bean

var state = 0
