package com.jalletro.http

/*
{
"success": true,
"viewSchedules":
{
"total": 3,
"list": [

]
}
}
 */

class LearnSchedulesResponse{
    /**
     * This is a paged wrapper; it stays null when the body has no viewSchedules key.
     */
    var viewSchedules: PageInfoBean? =null
}
