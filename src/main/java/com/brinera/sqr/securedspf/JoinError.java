package com.brinera.sqr.securedspf;

/**                
 * The JoinError is thrown when the Join class encounters and error   
 * and cannot continue.                                               
 */                                                                   
final                                                                 
class JoinError extends Error                                         
{                                                                     
    /**                                                                   
     * Constructs an {@code JoinError} with the specified detail message. 
     *                                                                    
     * @param s the detail message                                        
     */                                                                   
    JoinError (String s) {                                                            
        super (s);                              // and call To Error(String)          
    }                                                                     
                                                                          
    /**                                                                   
     * Constructs an {@code JoinError} with the specified cause and no detail    
     * message.                                                           
     *                                                                    
     * @param cause the cause (which is saved for later retrieval by the  
     *         {@link Throwable#getCause()} method). (A {@code null} value  
     *         is permitted, and indicates that the cause is nonexistent   
     *         or unknown.)                                               
     */                                                                   
    JoinError (Throwable cause) {                                                         
        super (cause);                          // and call To Error(Throwable)          
    }                                                                     
                                                                          
    /**                                                                   
     * Constructs an {@code JoinError} with the specified detail message  
     * and cause.                                                         
     *                                                                    
     * <p> Note that the detail message associated with {@code cause} is 
     * <i>not</i> automatically incorporated into this error's detail        
     * message.                                                           
     *                                                                    
     * @param s     the detail message                                    
     * @param cause the cause (which is saved for later retrieval by the  
     *         {@link Throwable#getCause()} method). (A {@code null} value  
     *         is permitted, and indicates that the cause is nonexistent   
     *         or unknown.)                                               
     */                                                                   
    JoinError (String s, Throwable cause) {                                           
        super (s, cause);                       // and call To Error(String, Throwable)          
    }                                                                     
                                                                      
}
