package com.jalletro.http

import com.telbenex.bean.MockBean

/*"data": {
"id": "26d639c37ab44ba49298fb51b42823a8",
"subname": "1111",
"money": 100,
"field": "信用卡",
"date": 1560548007000,
"price": 500,
"assort": "行业",
"endTime": 1565506775000,
"beginTime": 1565506769000,
"time": "120",
"subject": "111审批质点击梵蒂冈风格的结果的如果",
"showNum": 111,
"hot": 1188,
"shelfStatus": 0,
"endStatus": 0,
"examinationId": "0",
"status": 0,
"covering": "group1/M00/00/00/rBEAnl1SSACAViS6AAEawwTuCQI615.jpg",
"createTime": 1560548019000,
"updateTime": 1560582634000,
"notice": "测度几个党风几个"
},
"success": true,
"total": 0,
"pageNum": 0,
"pageSize": 10,*/

class MockResponse {
    /**
     * The exam sits under data; the sample's total, pageNum and pageSize have no property here, so
     * they are not read.
     */
    var  data: MockBean? = null
}
