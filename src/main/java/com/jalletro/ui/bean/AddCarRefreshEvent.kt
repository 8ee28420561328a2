package com.jalletro.ui.bean

/**
 * Posted after a product is added to the cart, so an open cart reloads its lines.
 */
class AddCarRefreshEvent
