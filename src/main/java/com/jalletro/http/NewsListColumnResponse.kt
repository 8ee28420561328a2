package com.jalletro.http

import com.telbenex.bean.ChildCategory

/*
{
 "data": [
       {
           "id": "40a5ba07eb5c48b786a849d65352ca3b",
           "name": "亮点工作",
           "sort": 0,
           "status": 0,
           "showIndex": 0
       }],
 "success": true,
 "msg": "",
 "total": 0,
 "pageSize": 0,
 "pageNow": 0
			}*/
class NewsListColumnResponse : BaseResponse() {
    /**
     * data holds the category list shown in the sample and stays null when the body omits it.
     */
    var data: ArrayList<ChildCategory>? = null
}
