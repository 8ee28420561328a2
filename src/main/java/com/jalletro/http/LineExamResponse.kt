package com.jalletro.http

import com.telbenex.bean.MockBean

/*
{
    "success": true,
    "examination":
             {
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
              "examinationId": null,
              "status": 0,
              "covering": "group1/M00/00/00/rBEAnl1SSACAViS6AAEawwTuCQI615.jpg",
              "createTime": 1560548019000,
              "updateTime": 1560582634000,
               "notice": "8888888888888888"
             }
}
 */
class  LineExamResponse: BaseResponse(){
    /**
     * The exam sits under examination here, not under data as in MockResponse, and examinationId
     * may arrive as null, as in the sample.
     */
    var examination: MockBean?=null
}
