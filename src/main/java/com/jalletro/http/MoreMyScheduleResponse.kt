package com.jalletro.http

/*{
"success": true,
"mySchedule":
{
"total": 3,
"list": [

]
 }
}
*/
class MoreMyScheduleResponse{
    /**
     * This is a paged wrapper; it stays null when the body has no mySchedule key.
     */
    var mySchedule: PageInfoBean?=null
}
